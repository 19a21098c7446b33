/*
 * Button handler for the playlist hint dialog; it records that the hint was shown and then closes
 * the dialog.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;

final class PlayListDialogClickListener implements DialogInterface.OnClickListener {
	private PlayListActivity activity;

	PlayListDialogClickListener(PlayListActivity activity) {
		this.activity = activity;

	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		this.activity.appContext.preferences.setPlaylistHintShown();
		dialog.dismiss();

	}

}
