/*
 * Cancel button of ManageCategoryPropertyActivity: it reports a cancelled result to the caller and
 * closes the screen.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private ManageCategoryPropertyActivity activity;

	CancelClickListener(ManageCategoryPropertyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Set before finish so the caller receives it when the screen returns.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
