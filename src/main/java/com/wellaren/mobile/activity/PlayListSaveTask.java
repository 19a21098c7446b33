/*
 * Saves the play list screen's items list through the data manager, showing the screen's progress
 * indicator before the save and hiding it afterwards.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class PlayListSaveTask extends BackgroundTask {
	private PlayListActivity playListActivity;

	PlayListSaveTask(PlayListActivity activity) {
		playListActivity = activity;
	}

	private Void savePlayListInBackground() {
		try {
			// A save failure is only logged; onPostExecute hides the progress the same way either
			// way, so no error reaches the user.
			playListActivity.appContext.dataManager
					.savePlayList(playListActivity.items);
		} catch (Exception exception) {
			LogUtils.logError(exception);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] nothing) {
		return savePlayListInBackground();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		PlayListActivity.showProgress(playListActivity);
	}

	@Override
	protected final void onPostExecute(Object nothing) {
		super.onPostExecute(nothing);
		PlayListActivity.hideProgress(playListActivity);
	}

}
