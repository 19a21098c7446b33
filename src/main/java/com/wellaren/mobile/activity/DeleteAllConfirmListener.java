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
		case -1:
			new DeleteAllTask(mainActivity).execute(new Void[0]);
		case -2:
		default:
			break;
		}
	}
}
