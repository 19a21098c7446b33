package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

// The podcast button of an article adds its enclosure to the playlist, or removes it
final class PodcastClickListener implements View.OnClickListener {
	private FeedItemDetailActivity activity;

	PodcastClickListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			FeedItemQueueTask task = new FeedItemQueueTask(activity);
			task.execute();
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}
}
