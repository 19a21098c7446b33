/*
 * Moves the detail screen to the previous item through showPrevious when tapped. Any exception it
 * throws is logged instead of leaving the click handler.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class PreviousClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    PreviousClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            this.activity.showPrevious();
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
