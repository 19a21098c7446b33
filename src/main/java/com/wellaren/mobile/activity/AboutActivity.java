/*
 * Shows the app's about screen. It titles the window with the about string formatted around the
 * app name, and shows the version name taken from the application context. It then records a page
 * view, and reapplies the theme on resume and on every configuration change.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;

import point.cours.R;

public class AboutActivity extends Activity {
    private ApplicationContext appContext;
    public static String settingsKey = "tuswaguze";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ThemeHelper.applyTheme(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window = getWindow();
        // requestFeature must come before setContentView; the left icon drawable can only be set
        // once the content view exists, which is why the calls are split around it.
        window.requestFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.about);
        window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_dialer);
        appContext = (ApplicationContext) this.getApplicationContext();
        try {
            // The about string is a format pattern that takes the app name as its argument; the
            // app name is itself passed through String.format with no arguments. A failure in
            // either formatting drops into the catch, which titles the window with the unformatted
            // about string.
            String label = String.format(getResources().getString(R.string.about), String
                    .format(getResources().getString(R.string.app_name)));
            setTitle(label);
        } catch (Exception ex) {
            setTitle(getResources().getString(R.string.about));
        }
        final TextView appVersionView = (TextView) findViewById(R.id.app_version);
        appVersionView.setText(appContext.getVersionName());

        // Track
        appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "AboutActivity");
    }

    @Override
    protected void onResume() {
        // The theme is reapplied on every resume, before the superclass call.
        ThemeHelper.applyTheme(this);
        super.onResume();
    }
}
