/*
 * On a clean install, starting the main activity shows an alert dialog, stores the app's version
 * code in the preferences, and then lets the All and Sources tabs open. No feeds exist yet, so the
 * All title counts zero of zero.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.activity.AllActivity;
import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.activity.SourceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

// The first start shows the init dialog, keeps the version, then the tabs
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
	@Test
	public void firstStartShowsTheTabs() {
		MainActivity main = start();
		// The first-start dialog is the most recent alert dialog.
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		// The stored version code must match the running app after the first start.
		assertEquals(app().getVersionCode(), app().preferences.getVersionCode());
		assertTrue(show(main, AllActivity.class) instanceof AllActivity);
		assertEquals("All (0/0)", title(main.getCurrentActivity()));
		assertTrue(show(main, SourceActivity.class) instanceof SourceActivity);
	}
}
