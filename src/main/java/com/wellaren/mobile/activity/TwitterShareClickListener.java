/*
 * Shares the current feed item on Twitter through FeedItemDetailActivity.shareOnTwitter when
 * tapped. Exceptions from that step are logged instead of reaching the click dispatch.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class TwitterShareClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    TwitterShareClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            FeedItemDetailActivity.shareOnTwitter(this.activity);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }

}
