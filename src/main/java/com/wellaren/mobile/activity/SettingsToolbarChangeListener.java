/*
 * Enables or disables a preference screen depending on the toolbar option chosen.
 */
package com.wellaren.mobile.activity;

import android.preference.Preference;
import android.preference.PreferenceScreen;

final class SettingsToolbarChangeListener implements Preference.OnPreferenceChangeListener {

	private SettingsActivity activity;
	private PreferenceScreen screen;

	SettingsToolbarChangeListener(SettingsActivity activity, PreferenceScreen screen)
	{
		this.activity = activity;
		this.screen = screen;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String)newValue;
		// Only the value "TOOLBAR" enables the screen; any other value disables it.
		if (value  .equals( "TOOLBAR"))
		{
			this.screen.setEnabled(true);
		}
		else
		{
			this.screen.setEnabled(false);
		}
		// Always accepts the change, so the chosen value is saved.
		return true;
	}

}
