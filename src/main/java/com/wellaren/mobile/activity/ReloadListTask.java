/*
 * Fetches the list and fills the feed lookup table on a background thread, keeping the list in a
 * field. In onPostExecute, on the main thread, it hands the list to the activity with a new
 * adapter. The mode is read from the static listMode when the work runs, and progress is shown
 * around the whole task.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.adapter.PlaylistAdapter;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.Hashtable;
import java.util.List;

// Loads the list of the playlist screen: the queue in playlist mode, every item with an enclosure in podcast mode
final class ReloadListTask extends BackgroundTask {
	private PlayListActivity activity;
	/**
	 * Set by the background step and read in onPostExecute. It stays null when loading throws
	 * before it is assigned.
	 */
	private List items;

	ReloadListTask(PlayListActivity activity) {
		this.activity = activity;
	}

	private Void loadInBackground() {
		try {
			if (PlayListActivity.listMode == PlayListMode.PlayList) {
				items = activity.appContext.dataManager.getPlayList();
			} else {
				items = activity.appContext.dataManager.getPodcastFeedItems();
			}

			// the adapter shows each item's feed title
			if (activity.appContext.feedMap == null) {
				// The table is created only once and afterwards only added to. Each feed is put
				// under its id, replacing any older entry for that id.
				activity.appContext.feedMap = new Hashtable<Long, Feed>();
			}
			for (Feed feed : activity.appContext.dataManager.getFeeds()) {
				activity.appContext.feedMap.put(feed.getFeedId(), feed);
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return loadInBackground();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		PlayListActivity.showProgress(activity);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		try {
			// A null list means loading failed, so the current adapter stays. The title is
			// refreshed either way.
			if (items != null) {
				activity.items = items;
				activity.listAdapter = new PlaylistAdapter(activity, items);
				activity.playlistView.setAdapter(activity.listAdapter);
				activity.emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
			}
			activity.updateTitle();
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		// Progress is hidden even when binding throws, because the exception is caught above.
		PlayListActivity.hideProgress(activity);
	}
}
