/*
 * Saves the playback position of the player's current item by running the work through
 * BackgroundTask.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class SavePositionTask extends BackgroundTask {
	private PodcastPlayer player;
	private int position;

	public SavePositionTask(PodcastPlayer podcastPlayer, int position) {
		this.player = podcastPlayer;
		this.position = position;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		return savePosition();
	}

	/**
	 * Reads the player's fields when the task runs, not when it was created. Nothing is saved
	 * without a media player or a current item, and failures are only logged.
	 */
	private Void savePosition() {
		try {
			if (player.mediaPlayer != null && player.currentItem != null)
					player.appContext.dataManager.saveEnclosurePosition(player.currentItem.getFeedItemId(), position);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
		return null;
	}
}
