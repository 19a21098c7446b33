/*
 * Keeps a category's stored expanded flag in step with the list when the user collapses a group.
 * The group position is used directly as an index into the activity's categories list, so group
 * order must match that list's order.
 */
package com.wellaren.mobile.base.activity;

import android.widget.ExpandableListView;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.util2.LogUtils;

final class CategoryCollapseListener
    implements ExpandableListView.OnGroupCollapseListener
{

    private BaseFeedActivity activity;

    CategoryCollapseListener(BaseFeedActivity baseFeedActivity)
    {
        activity = baseFeedActivity;
    }

    @Override
    public final void onGroupCollapse(int groupPosition)
    {
        try {
            Category category = activity.categories.get(groupPosition);
            // Only a category still marked expanded is changed and written back, so collapsing an
            // already collapsed group costs no store update.
            if (category.getIsExpand()) {
                category.setIsExpand(false);
                activity.applicationContext.dataManager.updateCategory(category);
            }
        } catch (Exception e) {
            // Any failure, such as a position outside the list, is logged so the collapse itself
            // still goes ahead.
            LogUtils.logError(e);
        }
    }
}
