/*
 * Sets the stored title and footer colours to match the theme chosen in settings.
 */
package com.wellaren.mobile.activity;

import android.preference.Preference;

import point.cours.R;

final class SettingsThemeChangeListener implements Preference.OnPreferenceChangeListener {
    
    private SettingsActivity activity;

    SettingsThemeChangeListener (SettingsActivity activity)
    {
    	this.activity = activity;
    }
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {

        // Only "DARK_THEME" selects the dark colours; any other value gets the light ones.
        if (newValue.equals("DARK_THEME")) {
            // Both colours are written to preferences from resources, so other screens can read
            // them without resolving the theme again.
            this.activity.appContext.preferences.setTitleColor(this.activity.appContext.getResources()
                    .getColor(R.color.theme_dark_title));
            this.activity.appContext.preferences.setFooterColor(this.activity.appContext.getResources()
                    .getColor(R.color.theme_dark_footer));
        } else {
            this.activity.appContext.preferences.setTitleColor(this.activity.appContext.getResources()
                    .getColor(R.color.theme_light_title));
            this.activity.appContext.preferences.setFooterColor(this.activity.appContext.getResources()
                    .getColor(R.color.theme_light_footer));
        }
        // Returning true accepts the change, so the new theme value is saved as well.
        return true;
    }

}
