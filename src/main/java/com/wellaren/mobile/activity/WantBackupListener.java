/*
 * Redraws the backup screen whenever the backup checkbox changes, whatever the new state. The
 * activity's updateViews reads the boxes itself.
 */
package com.wellaren.mobile.activity;

import android.widget.CompoundButton;

final class WantBackupListener implements CompoundButton.OnCheckedChangeListener {
	private BackupRestoreActivity activity;

	WantBackupListener(BackupRestoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.updateViews();
	}
}
