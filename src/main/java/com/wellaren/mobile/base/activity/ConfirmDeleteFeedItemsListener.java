/*
 * Runs FeedCountResetTask on the feed given at construction when the positive button is pressed;
 * the other buttons do nothing.
 */
package com.wellaren.mobile.base.activity;

import android.content.DialogInterface;

import com.wellaren.mobile.data.Feed;

// Confirmation of the feed menu "delete all"
final class ConfirmDeleteFeedItemsListener implements DialogInterface.OnClickListener {
    private BaseFeedActivity activity;
    /**
     * The feed the dialog was shown for, passed to the task as its argument.
     */
    private Feed feed;

    ConfirmDeleteFeedItemsListener(BaseFeedActivity activity, Feed feed) {
        this.activity = activity;
        this.feed = feed;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new FeedCountResetTask(activity).execute(feed);
        }
    }
}
