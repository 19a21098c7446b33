package com.wellaren.mobile.manager;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class FeedItemValueTask extends BackgroundTask {
	private PodcastPlayer player;
	private int value;

	public FeedItemValueTask(PodcastPlayer podcastPlayer, int value) {
		this.player = podcastPlayer;
		this.value = value;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected final Object doInBackground(Object[] arg0) {
		return saveValue();
	}

	private Void saveValue() {
		try {
			if (player.mediaPlayer != null && player.currentItem != null)
					player.appContext.dataManager.saveEnclosurePosition(player.currentItem.getFeedItemId(), value);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
		return null;
	}
}
