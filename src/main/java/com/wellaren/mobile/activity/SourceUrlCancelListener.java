/*
 * Cancel button handler for the feed URL screen that returns RESULT_CANCELED to the caller and
 * closes the screen without adding a feed.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.view.View;

//RSSフィード追加キャンセルイベントサブクラス
final class SourceUrlCancelListener implements View.OnClickListener {
	//フィードURL追加アクティビティへの参照
	private ManageSourceUrlActivity activity;

	SourceUrlCancelListener(ManageSourceUrlActivity activity) {
		this.activity = activity;
	}

	//キャンセル結果を設定して終了
	@Override
	public final void onClick(View view) {
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.finish();
	}
}
