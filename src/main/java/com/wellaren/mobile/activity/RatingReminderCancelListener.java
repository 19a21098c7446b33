/*
 * Marks the app as rated in preferences and closes the dialog, without opening the market page as
 * MarketRateClickListener does.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;

final class RatingReminderCancelListener implements DialogInterface.OnClickListener {
    private FeedItemDetailActivity activity;

    RatingReminderCancelListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.appContext.preferences.setRated();
        dialog.dismiss();
    }
}
