/*
 * Screen for choosing clean-up settings: two spinners, one for unread and one for read items,
 * start at indices stored in the application's preferences, and the OK and cancel buttons get
 * listeners built around this activity.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.wellaren.mobile.context.ApplicationContext;

import point.cours.R;

public class CleanUpActivity extends Activity {
	ApplicationContext appContext;
	/**
	 * Both click listeners are built when the activity object is constructed, before onCreate
	 * runs, and each holds a reference to it.
	 */
	private View.OnClickListener okClickListener = new OkClickListener(this);
	private View.OnClickListener cancelClickListener = new CleanUpCancelClickListener(this);
	int unreadIndex = 0;
	int readIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clean_up);
		setTitle(R.string.clean_up);

		// Create reference
		appContext = (ApplicationContext) this.getApplicationContext();

		Button ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(okClickListener);
		Button cancel = (Button) findViewById(R.id.cancel);
		cancel.setOnClickListener(cancelClickListener);
		
		Spinner unreadSpinner = (Spinner) findViewById(R.id.clean_up_unread_spinner);
		Spinner readSpinner = (Spinner) findViewById(R.id.clean_up_read_spinner);
		
		// Stored selections are restored before the spinner listeners are attached below.
		unreadSpinner.setSelection(appContext.preferences.getCleanUpUnreadIndex());
		readSpinner.setSelection(appContext.preferences.getCleanUpReadIndex());
		
		unreadSpinner.setOnItemSelectedListener(new UnreadSpinnerListener(this));
		readSpinner.setOnItemSelectedListener(new ReadSpinnerListener(this));
	}
}
