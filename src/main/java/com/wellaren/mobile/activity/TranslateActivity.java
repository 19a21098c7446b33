/*
 * Shows the translate screen for a page URL passed in the intent extras under the key URL, wiring
 * its translate and cancel buttons to listeners built with this activity. A language spinner
 * starts at the saved translate-language index and reports selections to a listener holding this
 * activity, while targetLanguage starts as en.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

public class TranslateActivity extends Activity {
	ApplicationContext appContext;
	String targetLanguage = "en";
	String url;

	private View.OnClickListener okListener = new TranslateClickListener(this);

	private View.OnClickListener cancelListener = new TranslateCancelClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.translate);
		setTitle(R.string.translate);
		appContext = (ApplicationContext) getApplicationContext();

		try {
			Bundle extras = getIntent().getExtras();
			// With no extras at all, url stays null and the screen still opens.
			if (extras != null) {
				if (extras.containsKey("URL")) {
					url = extras.getString("URL");
				} else {
					// finish() does not end onCreate, so the buttons and spinner below are still
					// set up.
					finish();
				}
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}

		Button translateButton = (Button) findViewById(R.id.translate);
		translateButton.setOnClickListener(okListener);

		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(cancelListener);

		Spinner languageSpinner = (Spinner) findViewById(R.id.translate_language);
		languageSpinner.setSelection(appContext.preferences.getTranslateLanguageIndex());
		languageSpinner.setOnItemSelectedListener(new TranslateLanguageSelectedListener(this));

	}

}
