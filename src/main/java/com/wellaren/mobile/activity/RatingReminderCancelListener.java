package com.wellaren.mobile.activity;

import android.content.DialogInterface;

import com.wellaren.mobile.context.ApplicationContext;

final class RatingReminderCancelListener implements DialogInterface.OnClickListener {
    private FeedItemDetailActivity activity;

    RatingReminderCancelListener(FeedItemDetailActivity paramString) {
        this.activity = paramString;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ApplicationContext localApplicationContext = this.activity.appContext;
        localApplicationContext.preferences.setRated();
        paramDialogInterface.dismiss();
    }
}
