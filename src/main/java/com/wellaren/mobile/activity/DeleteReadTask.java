/*
 * Clears feed items from the store, then asks the visible tab to reload. On the source screen
 * every feed item is cleared. On any other screen only the items held in the application context's
 * feedItems list are cleared. A progress indicator brackets the work.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class DeleteReadTask extends BackgroundTask {
	private MainActivity mainActivity;

	DeleteReadTask(MainActivity activity) {
		mainActivity = activity;
	}

	private Void deleteRead() {
		try {
			//ソース画面では全フィード、それ以外は現在のフィードが対象
			if (mainActivity.getCurrentActivity().getClass() == SourceActivity.class)
				mainActivity.applicationContext.dataManager.clearAllFeedItems();
			else
				mainActivity.applicationContext.dataManager.clearFeedItems(mainActivity.applicationContext.feedItems);
		} catch (Exception exception) {
			// Errors are only logged; onPostExecute still refreshes, so the list shows whatever
			// state the store was left in.
			LogUtils.logError(exception);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] nothing) {
		return deleteRead();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		MainActivity.showProgress(mainActivity);
	}

	@Override
	protected final void onPostExecute(Object nothing) {
		super.onPostExecute(nothing);
		((ActivityRefreshListener) mainActivity.getCurrentActivity()).refresh();
		MainActivity.hideProgress(mainActivity);
	}

}
