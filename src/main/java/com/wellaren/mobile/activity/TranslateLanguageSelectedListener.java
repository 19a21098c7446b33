package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.util2.LogUtils;

// The language picked in the spinner becomes the target of the translation and is kept for next time
final class TranslateLanguageSelectedListener implements AdapterView.OnItemSelectedListener {

	// Language codes, in the order of the translate_language_entries array
	private static final String[] LANGUAGE_CODES = { "en", "fr", "de", "es", "it", "pt", "nl", "ru", "zh-CN", "zh-TW", "ja", "ko", "ar" };

	private TranslateActivity activity;

	TranslateLanguageSelectedListener(TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (position >= 0 && position < LANGUAGE_CODES.length) {
				activity.targetLanguage = LANGUAGE_CODES[position];
				activity.appContext.preferences.setTranslateLanguageIndex(position);
			}
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
