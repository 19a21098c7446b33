package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.LogUtils;

final class MarketRateClickListener implements DialogInterface.OnClickListener, View.OnClickListener {
    private Activity activity;

    // The rating dialog of FeedItemDetailActivity and HelpUsActivity's rate button
    MarketRateClickListener(Activity paramString) {
        this.activity = paramString;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt1) {
        onClick((View) null);
    }

    @Override
    public final void onClick(View view) {
        try {
            ApplicationContext localApplicationContext = (ApplicationContext) this.activity.getApplication();
            localApplicationContext.preferences.setRated();
            Intent localIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + localApplicationContext.getPackageName()));
            this.activity.startActivity(localIntent);
            return;
        } catch (Exception paramDialog) {
            LogUtils.logError(paramDialog);
        }
    }
}
