/*
 * Checks the settings' About and License entries and the main menu's Help and Feedback items.
 * Settings entries are clicked by calling onPreferenceTreeClick directly. The intent the settings
 * screen started is read back and used to build the target activity, as the system would. Menu
 * items are clicked through the activity shadow, and the intents they start are checked field by
 * field.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// About shows the version, License opens; the main menu's Help opens the help URL and Feedback an e-mail
@RunWith(RobolectricTestRunner.class)
public class AboutHelpFeedbackTest {

	@Before
	public void setUp() {
		// Each test starts as an installed copy, so no first-run or upgrade work runs.
		installed();
	}

	private static Intent fromSettings(String key) {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference(key));
		// Returns null when the click starts nothing; the callers would then fail on getComponent.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void aboutShowsTheVersionAndLicenseOpens() {
		Intent about = fromSettings("SETTINGS_ABOUT");
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
		assertEquals(app().getVersionName(), ((TextView) activity.findViewById(R.id.app_version)).getText().toString());
		// Pins the version name itself, which the feedback subject below also relies on.
		assertEquals("1.0", app().getVersionName());

		Intent license = fromSettings("SETTINGS_LICENSE");
		assertEquals(LicenseActivity.class.getName(), license.getComponent().getClassName());
		// Only checks that the license screen starts without throwing.
		Robolectric.buildActivity(LicenseActivity.class, license).setup();
	}

	@Test
	public void helpAndFeedbackStartTheirIntents() {
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.main_menu_help);
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, help.getAction());
		assertEquals(app().config.getHelpUrl(), help.getDataString());

		shadowOf(main).clickMenuItem(R.id.main_menu_feedback);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Feedback goes through a chooser, and the mail intent itself travels as the chooser's
		// EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("text/plain", mail.getType());
		assertArrayEquals(new String[] { app().config.getFeedbackEmail() }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The subject is the app name, then the version name in brackets, then the feedback
		// string, e.g. "<app_name> (1.0) <feedback>".
		assertEquals(main.getString(R.string.app_name) + " (1.0) " + main.getString(R.string.feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
