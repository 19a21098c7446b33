/*
 * Opens SourceItemActivity for a tapped category header in the activity's expandable list, passing
 * the category's id as the category_id extra.
 */
package com.wellaren.mobile.base.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.wellaren.mobile.activity.SourceItemActivity;
import com.wellaren.mobile.data.Category;

final class CategoryClickListener implements ExpandableListView.OnGroupClickListener {
    private BaseFeedActivity activity;

    CategoryClickListener(BaseFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        Category category = activity.categories.get(groupPosition);
        // Categories with a negative id open nothing.
        if (category.getCategoryId() >= 0) {
            Intent intent = new Intent(activity, SourceItemActivity.class);
            intent.putExtra("category_id", category.getCategoryId());
            activity.startActivityForResult(intent, 6);
        }
        // Returning true consumes the click, so the list does not toggle the group itself.
        return true;
    }
}
