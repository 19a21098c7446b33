/*
 * A Robolectric test changes the colour theme twice and then the language, each through the main
 * screen's settings menu. Returning from settings makes the main screen finish with a restart
 * toast, and a new MainActivity is then checked. The window background is read from the theme's
 * colorBackground. The title and footer bars are read as ColorDrawable colours on the list tab, an
 * article and the playlist. tearDown restores the JVM's default locale and clears
 * ThemeHelper.locale, so later tests run with the original language.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.TypedValue;
import android.widget.ListView;

import com.wellaren.mobile.manager.ThemeHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The theme (window, title and footer bars) and the language chosen in the settings apply after the restart
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Captured when the test instance is created, before the language switch changes the default.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() {
		installed();
	}
	@After
	public void tearDown() {
		// the language switch sets the JVM's default locale
		Locale.setDefault(locale);
		ThemeHelper.locale = null;
	}

	/**
	 * Resolves the theme's colorBackground, following references, and returns the ARGB value. That
	 * is 0xFFFFFFFF for the light theme and 0xFF000000 for the dark one.
	 */
	private static int background(Activity activity) {
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
		return value.data;
	}

	private static void choose(SettingsActivity settings, String key, String value) {
		ListPreference pref = (ListPreference) settings.findPreference(key);
		// as the list's dialog does: the listener first, then the value
		Preference.OnPreferenceChangeListener listener = pref.getOnPreferenceChangeListener();
		// A listener that returns false vetoes the change and the value is not stored. Without a
		// listener the value is set directly.
		if (listener == null || listener.onPreferenceChange(pref, value))
			pref.setValue(value);
	}

	// Settings from the menu, a choice, back: the app asks for a restart, and starts again
	private static MainActivity chooseAndRestart(MainActivity main, String key, String value) {
		shadowOf(main).clickMenuItem(R.id.main_menu_settings);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
		// Settings must be started for a result with request code 0, because the main screen
		// reacts to that result.
		assertEquals(0, started.requestCode);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
		choose(settings, key, value);
		settings.finish();

		// The result is RESULT_CANCELED with no data, and the main screen must still finish and
		// ask for a restart.
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		settle();
		assertTrue(main.isFinishing());
		assertEquals(main.getString(R.string.restart_application), ShadowToast.getTextOfLatestToast());
		// The new MainActivity is the one the theme and language checks run on.
		return start();
	}

	// the title bars of the list tab, the article opened from it and the playlist, and the article's footer
	private static void assertBars(MainActivity main, int title, int footer) {
		Activity list = main.getCurrentActivity();
		assertBar(title, list, R.id.title_bar);
		((ListView) list.findViewById(R.id.feeditem_list)).performItemClick(null, 0, 0);
		Activity article = Robolectric.buildActivity(FeedItemDetailActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
		assertBar(title, article, R.id.title_bar);
		assertBar(footer, article, R.id.feeditem_toolbar);
		assertBar(title, Robolectric.buildActivity(PlayListActivity.class).setup().get(), R.id.title_bar);
	}

	private static void assertBar(int colour, Activity screen, int bar) {
		// The bar's drawn colour must equal the theme's colour resource exactly.
		assertEquals(app().getResources().getColor(colour), ((ColorDrawable) screen.findViewById(bar).getBackground()).getColor());
	}

	@Test
	public void themeAndLanguageChangeAfterRestart() {
		feed("Alpha", "A1");
		MainActivity main = start();
		assertEquals(0xFFFFFFFF, background(main));

		MainActivity dark = chooseAndRestart(main, "SETTINGS_DISPLAY_COLORTHEME", "DARK_THEME");
		assertEquals(0xFF000000, background(dark));
		assertBars(dark, R.color.theme_dark_title, R.color.theme_dark_footer);
		MainActivity light = chooseAndRestart(dark, "SETTINGS_DISPLAY_COLORTHEME", "LIGHT_THEME");
		assertEquals(0xFFFFFFFF, background(light));
		assertBars(light, R.color.theme_light_title, R.color.theme_light_footer);

		MainActivity restarted = chooseAndRestart(light, "SETTINGS_DISPLAY_LANGUAGE", "de");
		// The restarted screen's resources use the chosen language code.
		assertEquals("de", restarted.getResources().getConfiguration().locale.getLanguage());
	}
}
