/*
 * Toggles the selection flag of the feed at the tapped position in the picker's category adapter,
 * then calls notifyDataSetChanged so the list redraws with the new state. Selections stay in
 * memory until the save listener writes them.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.data.Feed;

final class ManageCategoryPickerItemClickListener implements AdapterView.OnItemClickListener {
    private ManageCategoryPickerActivity manageCategoryPickerActivity;

	ManageCategoryPickerItemClickListener(ManageCategoryPickerActivity manageCategoryPickerActivity) {
		this.manageCategoryPickerActivity = manageCategoryPickerActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Feed feed = (Feed)manageCategoryPickerActivity.categoryAdapter.getItem(position);
		// Several feeds can be selected at once, and tapping a selected row clears its flag again.
		feed.setIsSelected(!feed.getIsSelected());
        
        manageCategoryPickerActivity.categoryAdapter.notifyDataSetChanged();
	}        
};
