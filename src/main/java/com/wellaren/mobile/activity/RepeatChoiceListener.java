/*
 * Stores the tapped dialog item's index directly as the repeat mode in the application preferences
 * and then dismisses the dialog, so the item order must match the repeat-mode values.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;

final class RepeatChoiceListener implements DialogInterface.OnClickListener {
    private PlayListActivity playListActivity;

	RepeatChoiceListener(PlayListActivity playListActivity) {
		this.playListActivity = playListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		playListActivity.appContext.preferences.setRepeatMode(which);
		dialog.dismiss();
	}        
};
