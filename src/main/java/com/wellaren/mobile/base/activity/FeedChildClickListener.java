/*
 * Opens the feed at a tapped child row, found by group position and then child position in the
 * activity's categories.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;

final class FeedChildClickListener implements ExpandableListView.OnChildClickListener {
    private BaseFeedActivity activity;

    FeedChildClickListener(BaseFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        try {
            Category category = activity.categories.get(groupPosition);
            // Any exception here, including a failed Feed cast or a bad position, returns false
            // and leaves the click unhandled.
            Feed feed = (Feed) category.getFeeds().get(childPosition);
            BaseFeedActivity.openFeed(activity, feed);
            return true;
        } catch (Exception ex) {
            return false;
        }
    }
}
