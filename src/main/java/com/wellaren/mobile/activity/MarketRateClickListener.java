/*
 * Sends the user to the market page for this app's package, marking the app as rated first. It
 * serves both as a dialog button handler and as a view click handler.
 */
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
    MarketRateClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog callback hands off to the view handler with a null view, which that handler
        // never reads.
        onClick(null);
    }

    @Override
    public final void onClick(View view) {
        try {
            ApplicationContext appContext = (ApplicationContext) this.activity.getApplication();
            // setRated runs before the intent starts, so the rated flag is kept even when no app
            // can open the market link and startActivity throws.
            appContext.preferences.setRated();
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appContext.getPackageName()));
            this.activity.startActivity(intent);
            return;
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
