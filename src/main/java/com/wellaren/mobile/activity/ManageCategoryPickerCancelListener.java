/*
 * Closes the category picker without saving: it reports RESULT_CANCELED to the launching activity
 * and finishes, so selection toggles made in the list are not written to the data manager by this
 * handler.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.view.View;

final class ManageCategoryPickerCancelListener implements View.OnClickListener {
    private ManageCategoryPickerActivity manageCategoryPickerActivity;

	ManageCategoryPickerCancelListener(ManageCategoryPickerActivity manageCategoryPickerActivity) {
		this.manageCategoryPickerActivity = manageCategoryPickerActivity;
	}

	@Override
	public final void onClick(View v) {
        // When the button is clicked, close ourselves
		manageCategoryPickerActivity.setResult(Activity.RESULT_CANCELED);
		manageCategoryPickerActivity.finish();
	}        
};
