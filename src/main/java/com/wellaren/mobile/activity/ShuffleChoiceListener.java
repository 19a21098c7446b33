/*
 * Stores the tapped dialog item's index directly as the shuffle mode in the application
 * preferences and then dismisses the dialog, so the item order must match the shuffle-mode values.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;

final class ShuffleChoiceListener implements DialogInterface.OnClickListener {
    private PlayListActivity playListActivity;

	ShuffleChoiceListener(PlayListActivity playListActivity) {
		this.playListActivity = playListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		playListActivity.appContext.preferences.setShuffleMode(which);
		dialog.dismiss();
	}        
};
