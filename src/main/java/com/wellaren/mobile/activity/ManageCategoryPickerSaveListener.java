/*
 * Saves the category picker's choices. It walks every feed in the picker's adapter and moves each
 * selected feed whose category id differs from the activity's categoryId into that category
 * through the data manager, then finishes. The result stays RESULT_CANCELED unless at least one
 * feed was updated, in which case it becomes 1. On any exception it logs the error, shows a
 * generic error toast and leaves the activity open.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class ManageCategoryPickerSaveListener implements View.OnClickListener {
    private ManageCategoryPickerActivity manageCategoryPickerActivity;

	ManageCategoryPickerSaveListener(ManageCategoryPickerActivity manageCategoryPickerActivity) {
		this.manageCategoryPickerActivity = manageCategoryPickerActivity;
	}

	@Override
	public final void onClick(View v) {
        final Context context = v.getContext();
        try {
            // Set result to cancel first in case we haven't already save...
            manageCategoryPickerActivity.setResult(Activity.RESULT_CANCELED);
            
            // Save current selected feed...
            int count = manageCategoryPickerActivity.categoryAdapter.getCount();
            for (int i=0;i<count; i++) {
            	Feed feed = (Feed)manageCategoryPickerActivity.categoryAdapter.getItem(i);
            	if (!feed.getIsSelected()) continue;
            	// Feeds already in the target category are skipped, so saving again writes nothing
            	// and the result stays canceled.
            	if (feed.getCategoryId() == manageCategoryPickerActivity.categoryId) continue;
            	feed.setCategoryId(manageCategoryPickerActivity.categoryId);
            	manageCategoryPickerActivity.appContext.dataManager.updateFeed(feed);
                manageCategoryPickerActivity.setResult(1);
            }
            
            manageCategoryPickerActivity.finish();
            return;
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
            Toast.makeText(context, R.string.standard_error_message,
                    Toast.LENGTH_LONG).show();
        }
	}        
};
