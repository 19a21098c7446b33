package com.wellaren.mobile.activity;

import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Help Us opens the store page of the app (rate) and of the pro version. It shows only once the licence
// check (not in this tree) has set authorized: a normal start hides it, and the test sets authorized itself.
@RunWith(RobolectricTestRunner.class)
public class HelpUsTest {

	/**
	 * A fresh menu goes through create and then prepare on each call, so the visibility it reads
	 * follows the current value of authorized.
	 */
	private static boolean helpUsShown(MainActivity main) {
		Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.main_menu_help_us).isVisible();
	}

	@Test
	public void helpUsButtonsOpenTheStorePages() {
		installed();
		MainActivity main = start();
		assertFalse(helpUsShown(main));
		// The flag is set after start and is picked up the next time the menu is prepared. The
		// same activity is used again, not restarted.
		app().authorized = true;
		assertTrue(helpUsShown(main));
		shadowOf(main).clickMenuItem(R.id.main_menu_help_us);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpUsActivity.class.getName(), intent.getComponent().getClassName());
		HelpUsActivity activity = Robolectric.buildActivity(HelpUsActivity.class, intent).setup().get();

		activity.findViewById(R.id.helpus_rateus).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + activity.getPackageName(), rate.getDataString());
		// Rating is recorded in preferences as soon as the rate button is clicked, before the pro
		// button is tried.
		assertTrue(app().preferences.isRated());

		activity.findViewById(R.id.helpus_getpro).performClick();
		Intent pro = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pro.getAction());
		// The pro button opens the configured pro package's page, not this app's own package.
		assertEquals("market://details?id=" + app().config.getProPackageName(), pro.getDataString());
	}
}
