package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.view.colorpicker.ColorPicker;

// Opens the colour picker on the category's current colour; the chosen colour comes back to colorChanged
final class ColorClickListener implements View.OnClickListener {
	private ManageCategoryPropertyActivity activity;

	ColorClickListener(ManageCategoryPropertyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		new ColorPicker(activity, activity, activity.color).show();
	}
}
