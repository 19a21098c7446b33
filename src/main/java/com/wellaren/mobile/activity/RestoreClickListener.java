/*
 * Starts a restore when its button is tapped, storing the new task in the activity's restoreTask
 * field so the activity can reach the task that is running.
 */
package com.wellaren.mobile.activity;

import android.view.View;

final class RestoreClickListener implements View.OnClickListener {
	private BackupRestoreActivity activity;

	RestoreClickListener(BackupRestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.restoreTask = new BackupRestoreTask(activity, activity);
		activity.restoreTask.execute();
	}
}
