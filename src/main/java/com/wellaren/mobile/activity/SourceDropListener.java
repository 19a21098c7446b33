package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.TouchListView.DropListener;

//リスト順序を変更した時サブクラス
final class SourceDropListener implements DropListener {
	//サブクラスと親クラス間の連携
	private ManageSourceOrganizeActivity activity;

	SourceDropListener(ManageSourceOrganizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void drop(int n, int n2) {
		try {
			Feed item = (Feed)activity.adapter.getItem(n);
			activity.adapter.remove(item);
			activity.adapter.insert(item, n2);
			//順序を再設定して保存
			int n3 = activity.sources.size();
			for (int i = 0; i < n3; ++i) {
				Feed item2 = (Feed)activity.sources.get(i);
				item2.setOrder(i);
				activity.appContext.dataManager.updateFeed(item2);
			}
			return;
		} catch (Exception ex) {
			LogUtils.logError(ex);
			return;
		}
	}
}
