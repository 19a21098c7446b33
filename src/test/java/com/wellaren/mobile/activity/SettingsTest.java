package com.wellaren.mobile.activity;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.Preference;
import android.util.TypedValue;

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

// Job 28: the theme and the language chosen in the settings apply after the restart
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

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

	private static int background(Activity activity) {
		TypedValue value = new TypedValue();
		activity.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
		return value.data;
	}

	private static void choose(SettingsActivity settings, String key, String value) {
		ListPreference pref = (ListPreference) settings.findPreference(key);
		// as the list's dialog does: the listener first, then the value
		Preference.OnPreferenceChangeListener listener = pref.getOnPreferenceChangeListener();
		if (listener == null || listener.onPreferenceChange(pref, value))
			pref.setValue(value);
	}

	@Test
	public void themeAndLanguageChangeAfterRestart() {
		MainActivity main = start();
		assertEquals(0xFFFFFFFF, background(main));

		shadowOf(main).clickMenuItem(R.id.main_menu_settings);
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SettingsActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(0, started.requestCode);
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
		choose(settings, "SETTINGS_DISPLAY_COLORTHEME", "DARK_THEME");
		choose(settings, "SETTINGS_DISPLAY_LANGUAGE", "de");
		settings.finish();

		shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		settle();
		assertTrue(main.isFinishing());
		assertEquals(main.getString(R.string.restart_application), ShadowToast.getTextOfLatestToast());

		MainActivity restarted = start();
		assertEquals(0xFF000000, background(restarted));
		assertEquals("de", restarted.getResources().getConfiguration().locale.getLanguage());
	}
}
