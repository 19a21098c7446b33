/*
 * Checks that the application from the manifest is ready and has built its parts, and that
 * AppPreferences is backed by the default shared preferences. The tests cover the defaults, values
 * written through the setters and reread by a fresh AppPreferences, and raw values written under
 * the keys that SettingsActivity uses.
 */
package com.wellaren.mobile.context;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// The manifest's application builds its parts; the preferences live in the default shared preferences
@RunWith(RobolectricTestRunner.class)
public class ApplicationContextTest {

	/**
	 * The store that both AppPreferences and the settings screen are expected to use.
	 */
	private SharedPreferences shared() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	@Test
	public void theManifestApplicationBuildsItsParts() {
		assertTrue(ApplicationContext.isReady());
		assertNotNull(app().dataManager);
		assertNotNull(app().preferences);
		assertNotNull(app().config);
		assertNotNull(app().imageCache);
		// The UI broadcast action is the package name plus a fixed suffix.
		assertEquals(app().getPackageName() + ".action.SERVICE_TO_UI", app().uiAction);
	}

	@Test
	public void defaults() {
		AppPreferences preferences = app().preferences;
		assertFalse(preferences.isFullscreen());
		assertTrue(preferences.isConfirmActions());
		assertEquals(AppPreferences.THEME_LIGHT, preferences.getTheme());
		// settings.xml's default of SETTINGS_DISPLAY_QUICKACTIONBAR
		assertEquals(FeedItemDetailMode.Toolbar, preferences.getFeedItemDetailMode());
		// The default font size, stored as a number.
		assertEquals(2, preferences.getFontSize());
		assertEquals(RepeatMode.Off, preferences.getRepeatMode());
		assertEquals(ShuffleState.Off, preferences.getShuffleState());
		assertTrue(preferences.isVirtualFeedsEnabled());
		// Zero means no version has been stored yet, as before a first start.
		assertEquals(0, preferences.getVersionCode());
	}

	@Test
	public void valuesRoundTripThroughTheSharedPreferences() {
		AppPreferences preferences = app().preferences;
		preferences.setFullscreen(true);
		// The setters take dialog indexes; 2 reads back as RepeatPlaylist and shuffle index 1 as
		// On.
		preferences.setRepeatMode(2);
		preferences.setShuffleMode(1);
		preferences.setFontSize(4);
		preferences.setRated();
		preferences.setPlaylistHintShown();

		// A new instance reads everything back from storage, which shows that the values were
		// written rather than held in the first object.
		AppPreferences reread = new AppPreferences(app());
		// The raw key is checked too, so the stored name of the fullscreen flag is fixed.
		assertTrue(shared().getBoolean("SETTINGS_DISPLAY_FULLSCREEN", false));
		assertTrue(reread.isFullscreen());
		// the dialogs' indexes come back as the enums
		assertEquals(RepeatMode.RepeatPlaylist, reread.getRepeatMode());
		assertEquals(ShuffleState.On, reread.getShuffleState());
		assertEquals(4, reread.getFontSize());
		assertTrue(reread.isRated());
		assertTrue(reread.isPlaylistHintShown());
	}

	@Test
	public void valuesWrittenBySettingsActivity() {
		// The raw strings are what the settings screen stores. Because app().preferences reads
		// them afterwards without being rebuilt, its getters must read the shared preferences on
		// each call.
		shared().edit().putString("SETTINGS_DISPLAY_COLORTHEME", "DARK_THEME").putString("SETTINGS_DISPLAY_QUICKACTIONBAR", "THUMBNAIL")
				.putBoolean("SETTINGS_DISPLAY_DISPLAYFAVORITE", false).commit();
		assertEquals(AppPreferences.THEME_DARK, app().preferences.getTheme());
		assertEquals(FeedItemDetailMode.Thumbnail, app().preferences.getFeedItemDetailMode());
		assertFalse(app().preferences.isVirtualFeedsEnabled());
	}
}
