/*
 * Deletes the feed item currently shown on the detail screen when tapped, and logs any exception
 * from the deletion instead of letting it reach the click dispatch.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class DeleteClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    DeleteClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.deleteItem(this.activity.feedItem);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
