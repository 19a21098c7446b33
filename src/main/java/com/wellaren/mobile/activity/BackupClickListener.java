/*
 * Starts a backup when its button is tapped, storing the new task in the activity's backupTask
 * field so the activity can reach the task that is running.
 */
package com.wellaren.mobile.activity;

import android.view.View;

final class BackupClickListener implements View.OnClickListener {
	private BackupRestoreActivity activity;

	BackupClickListener(BackupRestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.backupTask = new BackupRestoreBackupTask(activity, activity);
		activity.backupTask.execute();
	}
}
