/*
 * Empties the stored play list, then clears the screen's list adapter and refreshes its title,
 * with a progress indicator shown for the duration.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class PlayListClearTask extends BackgroundTask {
	private PlayListActivity playListActivity;

	PlayListClearTask(PlayListActivity activity) {
		playListActivity = activity;
	}

	private Void clearInBackground() {
		try {
			playListActivity.appContext.dataManager.clearPlayList();
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] nothing) {
		return clearInBackground();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		PlayListActivity.showProgress(playListActivity);
	}

	@Override
	protected final void onPostExecute(Object nothing) {
		super.onPostExecute(nothing);
		try {
			// The adapter is cleared whether or not clearPlayList succeeded. An adapter error is
			// only logged, and the title and progress are still updated.
			playListActivity.listAdapter.clear();
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		playListActivity.updateTitle();
		PlayListActivity.hideProgress(playListActivity);
	}

}
