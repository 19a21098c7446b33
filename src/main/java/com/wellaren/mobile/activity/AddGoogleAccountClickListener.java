/*
 * Opens the system screen for adding an account when the view is tapped, and logs any failure to
 * start it instead of passing it on.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class AddGoogleAccountClickListener implements View.OnClickListener {
    private GoogleAccountActivity activity;

    AddGoogleAccountClickListener(GoogleAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Settings.ACTION_ADD_ACCOUNT names no target class. If nothing can handle it,
            // startActivity throws and the catch below logs it.
            Intent intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
            this.activity.startActivity(intent);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
