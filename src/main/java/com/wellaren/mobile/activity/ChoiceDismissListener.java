package com.wellaren.mobile.activity;

import android.content.DialogInterface;

import com.wellaren.mobile.context.ApplicationContext;

final class ChoiceDismissListener implements DialogInterface.OnClickListener {
    private FeedItemDetailActivity activity;

    ChoiceDismissListener(FeedItemDetailActivity paramString) {
        this.activity = paramString;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ApplicationContext localApplicationContext = this.activity.appContext;
        localApplicationContext.preferences.setRated();
        paramDialogInterface.dismiss();
    }
}
