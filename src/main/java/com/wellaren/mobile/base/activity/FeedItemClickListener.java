/*
 * Forwards a tap on an AdapterView row to the activity, which opens the item at the tapped
 * position; the view and row id are ignored.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;
import android.widget.AdapterView;

final class FeedItemClickListener implements AdapterView.OnItemClickListener {
    private BaseFeedItemActivity activity;

    FeedItemClickListener(BaseFeedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        activity.openFeedItem(position);
    }
}
