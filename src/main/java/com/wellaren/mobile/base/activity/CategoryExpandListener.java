/*
 * Persists a category's expanded state: when its group expands, sets the expand flag and saves the
 * category through the data manager, skipping the save if the flag is already set.
 */
package com.wellaren.mobile.base.activity;

import android.widget.ExpandableListView;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.util2.LogUtils;

final class CategoryExpandListener implements ExpandableListView.OnGroupExpandListener {
    private BaseFeedActivity activity;

    CategoryExpandListener(BaseFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        // Failures, such as a position outside the list, are logged rather than thrown.
        try {
            Category category = activity.categories.get(groupPosition);
            if (!category.getIsExpand()) {
                category.setIsExpand(true);
                activity.applicationContext.dataManager.updateCategory(category);
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
