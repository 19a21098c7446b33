/*
 * Confirm-dialog handler that starts an UndeleteFeedTask for the main screen when OK is pressed;
 * cancel and any other button leave the data unchanged.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;

final class UndeleteAllConfirmListener implements DialogInterface.OnClickListener {
	//サブクラスと親クラス間の連携
	private MainActivity mainActivity;

	UndeleteAllConfirmListener(MainActivity activity) {
		mainActivity = activity;
	}

	//確認ダイアログのOK・キャンセル動作
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			//OKを押下
			new UndeleteFeedTask(mainActivity).execute();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			//キャンセルを押下
			break;
		}
	}
}
