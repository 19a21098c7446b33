/*
 * Drag-and-drop handler for the feed organise list: it moves the dropped feed within the adapter,
 * then renumbers every feed and saves each one.
 */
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
	public void drop(int oldPosition, int newPosition) {
		try {
			Feed item = (Feed)activity.adapter.getItem(oldPosition);
			activity.adapter.remove(item);
			activity.adapter.insert(item, newPosition);
			//順序を再設定して保存
			int count = activity.sources.size();
			// The loop reads activity.sources, not the adapter, so the new order reaches the store
			// only if the adapter is backed by that same list. Example: dropping item 3 at 0 then
			// gives orders 0 to n-1 in the new sequence.
			for (int i = 0; i < count; ++i) {
				Feed source = (Feed)activity.sources.get(i);
				source.setOrder(i);
				activity.appContext.dataManager.updateFeed(source);
			}
			return;
		} catch (Exception ex) {
			LogUtils.logError(ex);
			return;
		}
	}
}
