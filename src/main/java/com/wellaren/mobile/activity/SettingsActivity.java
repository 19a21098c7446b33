/*
 * Builds the settings screen from the settings XML, then removes the entries for features the app
 * config disables: the media screen with its podcast Wi-Fi option, the feed-list display group or
 * just its favorite option, and the article download provider. It fills the language list from the
 * configured languages and attaches listeners to the colour theme and quick action bar
 * preferences. The toolbar icons screen starts enabled only when the bar value is "TOOLBAR".
 * Clicks on backup, license and about open their activities, and clear-history empties the saved
 * search suggestions.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceGroup;
import android.preference.PreferenceScreen;
import android.provider.SearchRecentSuggestions;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.model.LanguageEntry;

import java.util.List;

import point.cours.R;

public class SettingsActivity extends PreferenceActivity
{

	/**
	 * These references are kept so onPreferenceTreeClick can recognise the clicked preference by
	 * identity.
	 */
	private PreferenceScreen backupRestorePref;
	private PreferenceScreen licensePref;
	private PreferenceScreen aboutPref;
	private PreferenceScreen mediaPref;
	private PreferenceScreen clearHistoryPref;
	ApplicationContext appContext;

	/**
	 * Reapplies the theme after a configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

		appContext = (ApplicationContext) this.getApplicationContext();

		backupRestorePref = (PreferenceScreen) this.findPreference("SETTINGS_BACKUPRESTORE");
		licensePref = (PreferenceScreen) this.findPreference("SETTINGS_LICENSE");
		aboutPref = (PreferenceScreen) this.findPreference("SETTINGS_ABOUT");
		clearHistoryPref = (PreferenceScreen) this.findPreference("SETTINGS_CLEARSEARCHHISTORY");
		mediaPref = (PreferenceScreen) this.findPreference("SETTINGS_MEDIA");

		Preference podcastPref = this.findPreference("SETTINGS_UPDATES_WIFIONLY_PODCAST");
		if (!appContext.config.isPodcastEnabled())
		{
			// Without podcast support, the media screen goes from the root and the podcast
			// Wi-Fi-only option goes from the update options group.
			this.getPreferenceScreen().removePreference(mediaPref);
			PreferenceGroup preferenceCategory = (PreferenceGroup) this.findPreference("SETTINGS_UPDATES_OPTIONS");
			preferenceCategory.removePreference(podcastPref);
		}

		PreferenceGroup feedListOptionsGroup = (PreferenceGroup) this.findPreference("SETTINGS_DISPLAY_FEEDLIST_OPTIONS");
		if (!appContext.config.isFeedListDisplayEnabled())
		{
			PreferenceScreen displayScreen = (PreferenceScreen) this.findPreference("SETTINGS_DISPLAY_SCREEN");
			displayScreen.removePreference(feedListOptionsGroup);
		} else
		{
			CheckBoxPreference displayFavoritePref = (CheckBoxPreference) this.findPreference("SETTINGS_DISPLAY_DISPLAYFAVORITE");
			// Inside the enabled feed-list group, the favorite display option is removed when the
			// config has no virtual feeds.
			if (!appContext.config.hasVirtualFeeds())
			{
				feedListOptionsGroup = (PreferenceGroup) this.findPreference("SETTINGS_DISPLAY_FEEDLIST_OPTIONS");
				feedListOptionsGroup.removePreference(displayFavoritePref);
			}
		}

		Preference pref = this.findPreference("SETTINGS_UPDATES_ARTICLEDOWNLOADPROVIDER");
		if (!appContext.config.isArticleDownloadEnabled())
		{
			PreferenceGroup preferenceCategory = (PreferenceGroup) this.findPreference("SETTINGS_UPDATES_OPTIONS");
			preferenceCategory.removePreference(pref);
		}

		ListPreference langPref = (ListPreference) this.findPreference("SETTINGS_DISPLAY_LANGUAGE");
		// Two parallel arrays in the config list's order: entries[i] holds the shown name and
		// entryValues[i] the stored code of the same language, so with three languages both arrays
		// have length 3.
		String[] entries = new String[appContext.config.getLanguages().size()];
		String[] entryValues = new String[appContext.config.getLanguages().size()];
		int i = 0;
		for (LanguageEntry language : (List<LanguageEntry>) appContext.config.getLanguages())
		{
			entries[i] = language.name;
			entryValues[i] = language.code;
			i++;
		}
		langPref.setEntries(entries);
		langPref.setEntryValues(entryValues);

		Preference colorThemePref = this.findPreference("SETTINGS_DISPLAY_COLORTHEME");
		colorThemePref.setOnPreferenceChangeListener(new SettingsThemeChangeListener(this));

		PreferenceScreen toolbarPref = (PreferenceScreen) this.findPreference("SETTINGS_DISPLAY_TOOLBARICONS");
		ListPreference quickactionbarPref = (ListPreference) this.findPreference("SETTINGS_DISPLAY_QUICKACTIONBAR");
		// The toolbar icons screen can be used only in TOOLBAR mode. The change listener gets
		// toolbarPref so it can act on it when the mode changes.
		if (quickactionbarPref.getValue().equals("TOOLBAR"))
		{
			toolbarPref.setEnabled(true);
		} else
		{
			toolbarPref.setEnabled(false);
		}
		quickactionbarPref.setOnPreferenceChangeListener(new SettingsToolbarChangeListener(this, toolbarPref));

		appContext.tracker.trackPageView(getPackageName(), appContext.config.getSourceVersionName(), "SettingsActivity");

	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
	{
		if (preference == backupRestorePref)
		{
			// Start the Backup activity.
			startActivityForResult(new Intent(this, BackupRestoreActivity.class), 1);
		} else if (preference == licensePref)
		{
			// Start the License activity.
			startActivityForResult(new Intent(this, LicenseActivity.class), 2);
		} else if (preference == aboutPref)
		{
			// Start the About activity.
			startActivityForResult(new Intent(this, AboutActivity.class), 3);
		} else if (preference == clearHistoryPref)
		{
			// The authority is the package name plus ".suggestion.provider" in queries mode; both
			// must match the app's suggestions provider for clearHistory to reach it.
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, appContext.getPackageName() + ".suggestion.provider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.clearHistory();
			// Disabled after clearing, so the entry cannot be pressed again while this screen is
			// open.
			clearHistoryPref.setEnabled(false);
		}
		// Every click, handled here or not, also goes to the default handling.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume()
	{
		// The theme is reapplied before super.onResume on every return to this screen.
		ThemeHelper.applyTheme(this);
		super.onResume();
	}
}
