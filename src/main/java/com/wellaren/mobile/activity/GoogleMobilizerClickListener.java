/*
 * Opens the current item through FeedItemDetailActivity.openGoogleMobilizer when tapped. Any
 * exception is logged and swallowed, so a failure there does not escape the click.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class GoogleMobilizerClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    GoogleMobilizerClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            FeedItemDetailActivity.openGoogleMobilizer(activity);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }

}
