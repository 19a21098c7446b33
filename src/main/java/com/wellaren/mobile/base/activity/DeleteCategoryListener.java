/*
 * On the positive button only, deletes the given category through the data manager and then
 * refreshes the activity. A failure is logged and the refresh is skipped.
 */
package com.wellaren.mobile.base.activity;

import android.content.DialogInterface;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.util2.LogUtils;

// Group menu "delete group": removes the category (its feeds move to the default group), then reloads
final class DeleteCategoryListener implements DialogInterface.OnClickListener {
    private BaseFeedActivity activity;
    private Category category;

    DeleteCategoryListener(BaseFeedActivity activity, Category category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button leaves the data and the list unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                activity.applicationContext.dataManager.deleteCategory(category);
                // Runs only after deleteCategory returns. If the delete throws, the list is not
                // reloaded.
                activity.refresh();
            } catch (Exception ex) {
                LogUtils.logError(ex);
            }
        }
    }
}
