/*
 * Confirm-dialog handler that starts a DeleteAllTask for the main screen when the positive button
 * is pressed; the negative button and any other button do nothing.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;

final class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
	private MainActivity mainActivity;

	DeleteAllConfirmListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			new DeleteAllTask(mainActivity).execute();
		case DialogInterface.BUTTON_NEGATIVE:
		default:
			break;
		}
	}
}
