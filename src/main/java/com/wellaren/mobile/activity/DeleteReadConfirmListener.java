/*
 * Confirm-dialog handler that starts a DeleteReadTask on the main screen when OK is pressed;
 * cancel or any other button leaves everything as it is.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;

final class DeleteReadConfirmListener implements DialogInterface.OnClickListener {
	//サブクラスと親クラス間の連携
	private MainActivity mainActivity;

	DeleteReadConfirmListener(MainActivity activity) {
		mainActivity = activity;
	}

	//確認ダイアログのOK・キャンセル動作
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			//OKを押下
			new DeleteReadTask(mainActivity).execute();
			break;
		case DialogInterface.BUTTON_NEGATIVE:
			//キャンセルを押下時は何もしない
			break;
		}
	}
}
