/*
 * Moves the detail screen to the next item through showNext when tapped. Any exception it throws
 * is logged instead of leaving the click handler.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class NextClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    NextClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.showNext();
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
