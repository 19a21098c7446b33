/*
 * On the positive button only, deletes the given feed through the data manager and then refreshes
 * the activity. A failure is logged and the refresh is skipped.
 */
package com.wellaren.mobile.base.activity;

import android.content.DialogInterface;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

// Feed menu "delete feed": removes the feed and its items, then reloads
final class DeleteFeedListener implements DialogInterface.OnClickListener {
    private BaseFeedActivity activity;
    private Feed feed;

    DeleteFeedListener(BaseFeedActivity activity, Feed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button leaves everything unchanged.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            try {
                activity.applicationContext.dataManager.deleteFeed(feed);
                activity.refresh();
            } catch (Exception ex) {
                LogUtils.logError(ex);
            }
        }
    }
}
