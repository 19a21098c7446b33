package com.wellaren.mobile.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.LogUtils;

final class MarketRateClickListener implements DialogInterface.OnClickListener {
    private FeedItemDetailActivity activity;

    MarketRateClickListener(FeedItemDetailActivity paramString) {
        this.activity = paramString;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt1) {
        try {
            ApplicationContext localApplicationContext = this.activity.appContext;
            localApplicationContext.displaySettings.save();
            Intent localIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + this.activity.appContext.getPackageName()));
            this.activity.startActivity(localIntent);
            return;
        } catch (Exception paramDialog) {
            LogUtils.logError(paramDialog);
        }
    }
}
