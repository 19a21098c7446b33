/*
 * Closes the translate screen with RESULT_CANCELED, so the caller learns that no translation was
 * opened.
 */
package com.wellaren.mobile.activity;

import android.view.View;

final class TranslateCancelClickListener implements View.OnClickListener {
	private TranslateActivity activity;

	TranslateCancelClickListener(TranslateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.setResult(TranslateActivity.RESULT_CANCELED);
		activity.finish();
	}
}
