/*
 * Shares the current feed item's link through the detail activity's shareLink when tapped. Any
 * exception from sharing is logged and swallowed.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class ShareLinkClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    ShareLinkClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.shareLink(activity.feedItem);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
