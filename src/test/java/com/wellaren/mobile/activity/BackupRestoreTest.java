package com.wellaren.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;

import com.wellaren.mobile.context.AppPreferences;
import com.wellaren.mobile.data.Feed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Settings -> backup and restore. A backup, then a change, then a restore brings the feeds and the settings back.
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

	/**
	 * Opens BackupRestoreActivity as a user does, through the Settings entry, and checks that the
	 * started Intent targets it.
	 */
	private BackupRestoreActivity open() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("SETTINGS_BACKUPRESTORE"));
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(BackupRestoreActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(BackupRestoreActivity.class, intent).setup().get();
	}

	@Test
	public void backupChangeRestoreBringsFeedsAndSettingsBack() throws Exception {
		feed("Kept");
		pref("SETTINGS_DISPLAY_COLORTHEME", "DARK_THEME");

		// No backup yet: the backup button is enabled, the restore button waits for its box
		BackupRestoreActivity activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.backuprestoreactivity_nobackupfound).getVisibility());
		assertFalse(activity.findViewById(R.id.backuprestoreactivity_restore).isEnabled());
		activity.findViewById(R.id.backuprestoreactivity_backup).performClick();
		// The backup runs after the click; the asserts below hold only once it has completed and
		// the activity has finished.
		settle();
		assertTrue(activity.isFinishing());
		// Both files land in the configured folder under external storage; the restore below reads
		// them from there.
		File folder = new File(Environment.getExternalStorageDirectory(), app().config.getFolderName());
		assertTrue(new File(folder, "Database.db").isFile());
		assertTrue(new File(folder, "AppSettings.xml").isFile());

		// The change
		app().dataManager.deleteFeed(app().dataManager.getFeeds().get(0));
		// Light here, dark in the backup, so a dark theme after the restore can only come from the
		// restored file.
		pref("SETTINGS_DISPLAY_COLORTHEME", "LIGHT_THEME");
		assertEquals(0, app().dataManager.getFeeds().size());

		// A backup is found now: a new backup waits for its box; the restore is enabled by its box
		activity = open();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.backuprestoreactivity_backupfound).getVisibility());
		assertFalse(activity.findViewById(R.id.backuprestoreactivity_backup).isEnabled());
		((CheckBox) activity.findViewById(R.id.backuprestoreactivity_wantrestore)).setChecked(true);
		assertTrue(activity.findViewById(R.id.backuprestoreactivity_restore).isEnabled());

		// The restore's work; on success its task ends the process (System.exit), so the test runs the work alone
		assertEquals(Boolean.TRUE, new BackupRestoreTask(activity, activity).doInBackground(new Object[0]));
		assertEquals("Kept", app().dataManager.getFeeds().get(0).getTitle());
		// as after the restart: the settings are read again from the restored file
		app().getSharedPreferences(app().getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
		assertEquals(AppPreferences.THEME_DARK, new AppPreferences(app()).getTheme());
	}
}
