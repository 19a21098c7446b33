/*
 * Click handler that expands or collapses one group of the owning adapter's expandable list, fixed
 * to the group position given at construction.
 */
package com.wellaren.mobile.adapter;

import android.view.View;

final class GroupToggleListener implements View.OnClickListener {
    private int groupPosition;
    private CategoryExpandableAdapter owner;

    GroupToggleListener(CategoryExpandableAdapter owner, int groupPosition) {
        this.owner = owner;
        this.groupPosition = groupPosition;
    }

    @Override
    public final void onClick(View view) {
        // The list view itself holds the expansion state, so each click reads it fresh instead of
        // tracking it here.
        if (owner.listView.isGroupExpanded(groupPosition)) {
            owner.listView.collapseGroup(groupPosition);
        } else {
            owner.listView.expandGroup(groupPosition);
        }
    }
}
