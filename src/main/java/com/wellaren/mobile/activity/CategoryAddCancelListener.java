/*
 * Cancel button handler for the add-category screen: it reports RESULT_CANCELED to the caller and
 * closes the screen without saving anything.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.view.View;

final class CategoryAddCancelListener implements View.OnClickListener {
	private ManageCategoryAddActivity activity;
	
	CategoryAddCancelListener(ManageCategoryAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
