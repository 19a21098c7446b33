/*
 * Shares the current feed item on Facebook through FeedItemDetailActivity.shareOnFacebook when
 * tapped. Exceptions from the sharing step are logged instead of reaching the click dispatch.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class FacebookShareClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    FacebookShareClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            FeedItemDetailActivity.shareOnFacebook(this.activity);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
