/*
 * Shows the sleep-timer screen, wiring its OK and cancel buttons to listeners built with this
 * activity. The seek bar starts at the saved sleep-timer preference and reports changes to a
 * listener that also holds the minutes label.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;

import point.cours.R;

public class SleepTimerActivity extends Activity {

	ApplicationContext appContext;
	/**
	 * Starts at 30 and is package-private, so other classes in this package can read or change it.
	 */
	int timerMinutes = 30;

	private View.OnClickListener okListener = new SleepTimerOkClickListener(this);

	private View.OnClickListener cancelListener = new SleepTimerCancelClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sleep_timer);
		setTitle(R.string.sleep_timer);
		// The cast only succeeds when the app's Application object is an ApplicationContext.
		appContext = (ApplicationContext) getApplicationContext();

		Button okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(okListener);

		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(cancelListener);

		TextView minutesTextView = (TextView) findViewById(R.id.sleep_timer_time);
		SeekBar seekBar = (SeekBar) findViewById(R.id.sleep_timer_seek);
		// The progress is set before the change listener is attached, so this first value does not
		// reach the new listener.
		seekBar.setProgress(appContext.preferences.getSleepTimer());
		seekBar.setOnSeekBarChangeListener(new SleepTimerSeekBarChangeListener(this, minutesTextView));
	}
}
