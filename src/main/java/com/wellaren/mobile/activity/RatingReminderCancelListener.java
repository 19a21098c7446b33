package com.wellaren.mobile.activity;

import android.content.DialogInterface;

import com.wellaren.mobile.context.ApplicationContext;

final class RatingReminderCancelListener implements DialogInterface.OnClickListener {
    private FeedItemDetailActivity activity;

    RatingReminderCancelListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApplicationContext localApplicationContext = this.activity.appContext;
        localApplicationContext.preferences.setRated();
        dialog.dismiss();
    }
}
