/*
 * Lets the user back up and restore app data with two buttons, each gated by a confirmation
 * checkbox. updateViews looks in the configured folder on external storage for both Database.db
 * and AppSettings.xml. It then toggles the found and not-found labels and sets which buttons are
 * enabled. A backup or restore task survives configuration changes:
 * onRetainNonConfigurationInstance detaches it from the old activity and onCreate reattaches it to
 * the new one. Dialog id 4 is an indeterminate progress dialog, and preparing it sets
 * progressShowing.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;

import java.io.File;

import point.cours.R;

public class BackupRestoreActivity extends Activity {
	private Button backupButton;
	private Button restoreButton;
	private TextView backupFoundView;
	private TextView noBackupFoundView;
	private CheckBox wantBackupBox;
	private CheckBox wantRestoreBox;
	/**
	 * Both listeners are built during field initialization with this activity and attached to
	 * their buttons in onCreate.
	 */
	private View.OnClickListener backupClickListener = new BackupClickListener(
			this);
	private View.OnClickListener restoreClickListener = new RestoreClickListener(
			this);
	ApplicationContext appContext;

	/**
	 * Restore is enabled only while its checkbox is ticked. Backup needs its checkbox ticked only
	 * when a backup already exists. With no backup present, the checkbox is disabled and the
	 * backup button is always enabled.
	 */
	final void updateViews() {
		restoreButton.setEnabled(wantRestoreBox.isChecked());
		File sdcardRoot = Environment.getExternalStorageDirectory();
		File dbBackupFile = new File(sdcardRoot.toString() + "/" + appContext.config.getFolderName() + "/Database.db");
		File settingsBackupFile = new File(sdcardRoot.toString() + "/" + appContext.config.getFolderName() + "/AppSettings.xml");
		// Both files must exist; for example, Database.db present but AppSettings.xml missing
		// counts as no backup and shows the not-found label.
		boolean backupFound = (dbBackupFile.exists() && settingsBackupFile
				.exists());
		if (backupFound) {
			backupFoundView.setVisibility(View.VISIBLE);
			noBackupFoundView.setVisibility(View.GONE);
			wantBackupBox.setEnabled(true);
			backupButton.setEnabled(wantBackupBox.isChecked());
		} else {
			backupFoundView.setVisibility(View.GONE);
			noBackupFoundView.setVisibility(View.VISIBLE);
			wantBackupBox.setEnabled(false);
			backupButton.setEnabled(true);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		window.requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.backuprestore);
		window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				android.R.drawable.ic_dialog_dialer);

		appContext = (ApplicationContext) this.getApplicationContext();
		backupButton = (Button) findViewById(R.id.backuprestoreactivity_backup);
		backupButton.setOnClickListener(backupClickListener);
		restoreButton = (Button) findViewById(R.id.backuprestoreactivity_restore);
		restoreButton.setOnClickListener(restoreClickListener);
		backupFoundView = (TextView) findViewById(R.id.backuprestoreactivity_backupfound);
		noBackupFoundView = (TextView) findViewById(R.id.backuprestoreactivity_nobackupfound);
		wantBackupBox = (CheckBox) findViewById(R.id.backuprestoreactivity_wantbackup);
		wantRestoreBox = (CheckBox) findViewById(R.id.backuprestoreactivity_wantrestore);
		wantBackupBox.setOnCheckedChangeListener(new WantBackupListener(this));
		wantRestoreBox.setOnCheckedChangeListener(new WantRestoreListener(this));
		// Both checkboxes start unticked on every create, so restore is disabled and backup is
		// gated whenever a backup exists; updateViews then sets the initial state.
		wantBackupBox.setChecked(false);
		wantRestoreBox.setChecked(false);
		updateViews();
		// A task handed over from the previous instance gets its activity reference pointed at
		// this instance, so its later updates reach the current screen.
		Object retained = getLastNonConfigurationInstance();
		if (retained != null) {
			if (retained instanceof BackupRestoreBackupTask) {				
				backupTask = (BackupRestoreBackupTask) retained;
				backupTask.activity = this;
			} else if (retained instanceof BackupRestoreTask) {				
				restoreTask = (BackupRestoreTask) retained;
				restoreTask.restoreActivity = this;
			}
		}

		// Track
		appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "BackupRestoreActivity");
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dlg;
		switch (id) {
		case 4:
			ProgressDialog dialog = new ProgressDialog(this);
			dlg = dialog;
			dialog.setTitle(getString(R.string.progress_title));
			dialog.setMessage(getString(R.string.progress_message));
			dialog.setIndeterminate(true);
			// Not cancelable, so the back key does not dismiss it.
			dialog.setCancelable(false);
			break;
		default:
			dlg = super.onCreateDialog(id);
		}
		return dlg;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		case 4:
			// Set each time dialog 4 is prepared, which happens every time it is shown.
			progressShowing = true;
		}
	}

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// At most one task is retained; if both exist, the backup task wins. Its activity
		// reference is cleared so the retained task no longer points at the instance being
		// destroyed.
		Object retained = null;
		if (backupTask != null) {
			backupTask.activity = null;
			retained = backupTask;
		} else {
			if (restoreTask != null) {
				restoreTask.restoreActivity = null;
				retained = restoreTask;
			}
		}
		return retained;
	}

	BackupRestoreBackupTask backupTask;
	BackupRestoreTask restoreTask;
	boolean progressShowing;
}
