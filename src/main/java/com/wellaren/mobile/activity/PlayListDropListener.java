/*
 * Reorders the play list after a drag. The item is moved within the adapter, every item's queue
 * order is renumbered from its new adapter position, and a PlayListSaveTask is started to persist
 * the list.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.TouchListView;

final class PlayListDropListener implements TouchListView.DropListener {
    private PlayListActivity playListActivity;

	PlayListDropListener(PlayListActivity playListActivity) {
		this.playListActivity = playListActivity;
	}

	@Override
	public final void drop(int oldPosition, int newPosition) {
		try {
			FeedItem item = (FeedItem)playListActivity.listAdapter.getItem(oldPosition);
			playListActivity.listAdapter.remove(item);
			playListActivity.listAdapter.insert(item, newPosition);
			// Renumbering walks the whole adapter. Moving item 4 to position 1 therefore also
			// shifts the items at positions 1 to 3 down by one.
			int count = playListActivity.listAdapter.getCount();
			for (int i=0;i<count;i++) {
				((FeedItem)playListActivity.listAdapter.getItem(i)).setQueueOrder(i);
			}
			new PlayListSaveTask(playListActivity).execute();
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}    
};
