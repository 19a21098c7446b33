/*
 * Shares the current feed item's link through shareLink when tapped. Unlike
 * ShareLinkClickListener, exceptions are not caught here.
 */
package com.wellaren.mobile.activity;

import android.view.View;

final class ShareMenuClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    ShareMenuClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.shareLink(this.activity.feedItem);
    }
}
