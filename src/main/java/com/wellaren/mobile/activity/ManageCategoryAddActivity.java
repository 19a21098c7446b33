/*
 * Shows the form for adding a category and passes its OK and Cancel buttons to separate listener
 * objects, each built with a reference to this activity.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.wellaren.mobile.context.ApplicationContext;

import point.cours.R;

public class ManageCategoryAddActivity extends Activity {

	ApplicationContext appContext;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_category_add);
		setTitle(R.string.add_group);
		appContext = (ApplicationContext) getApplicationContext();

		Button okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(okListener);

		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(cancelListener);
	}

	/**
	 * Field initializers run while the activity is constructed, before onCreate, so both listeners
	 * already exist when the buttons are wired.
	 */
	private OnClickListener okListener = new CategoryAddClickListener(this);

	private OnClickListener cancelListener = new CategoryAddCancelListener(this);

}
