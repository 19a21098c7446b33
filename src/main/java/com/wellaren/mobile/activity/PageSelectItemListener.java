/*
 * Jumps the detail view flow to the page picked in a list. The position is clamped into the feed
 * item range and recorded as the last selected index.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class PageSelectItemListener implements AdapterView.OnItemClickListener {
    private FeedItemDetailActivity activity;

    PageSelectItemListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: with 10 items, position 12 becomes 9. With an empty list it becomes -1 and then
        // 0.
        if (position >= this.activity.appContext.feedItems.size())
            position = this.activity.appContext.feedItems.size() - 1;
        if (position < 0)
            position = 0;
        this.activity.lastSelectedIndex = position;
        this.activity.viewFlow.setSelection(position);
    }
}
