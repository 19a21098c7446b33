/*
 * Builds a view intent for the translate page from the chosen target language and the article
 * address, starts it, and then closes the screen.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

import java.net.URLEncoder;

// Opens the translation of the article's link into the chosen language in the browser
final class TranslateClickListener implements View.OnClickListener {
	private TranslateActivity activity;

	TranslateClickListener(TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://translate.google.com/translate?sl=auto&tl="
					+ activity.targetLanguage + "&u=" + URLEncoder.encode(activity.url, "UTF-8")));
			activity.startActivity(intent);
			// OK is set only after the browser was started. On a failure the error is logged and
			// the screen still closes, without OK.
			activity.setResult(TranslateActivity.RESULT_OK);
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
		activity.finish();
	}
}
