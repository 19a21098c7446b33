/*
 * Opens the feed whose row the user tapped, taking the Feed object from the adapter at the tapped
 * position.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

final class FeedClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private BaseFeedActivity activity;

    FeedClickListener(BaseFeedActivity baseFeedActivity)
    {
        activity = baseFeedActivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        try {
            // Reading from the adapter returns whatever object that row is bound to, including any
            // virtual feeds placed ahead of the stored ones.
            Feed feed = (Feed)parent.getItemAtPosition(position);
            BaseFeedActivity.openFeed(activity, feed);
        } catch (Exception e) {
            // Errors are logged instead of being thrown out of the click callback.
            LogUtils.logError(e);
        }
    }
}
