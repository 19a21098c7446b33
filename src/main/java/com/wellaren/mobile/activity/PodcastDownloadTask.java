/*
 * Runs the toggle in doInBackground, between onPreExecute, which shows the article's progress
 * indicator, and onPostExecute, which hides it. Both steps read the activity's feedItem, and
 * onPostExecute shows a hint only when the podcast ended up pending.
 */
package com.wellaren.mobile.activity;

import android.widget.Toast;

import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

// Marks the podcast of the current article for download at the next update, or unmarks it
final class PodcastDownloadTask extends BackgroundTask
{
	private FeedItemDetailActivity activity;

	PodcastDownloadTask(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	private Void togglePodcastDownload() {
		try {
			// A missing item, or a podcast already downloaded, is left as it is.
			if (activity.feedItem != null && activity.feedItem.getEnclosureStatus() != EnclosureStatusEnum.DownloadCompleted) {
				// DownloadPending becomes None; None or any other status except DownloadCompleted
				// becomes DownloadPending.
				EnclosureStatusEnum status = activity.feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadPending ? EnclosureStatusEnum.None : EnclosureStatusEnum.DownloadPending;
				activity.feedItem.setEnclosureStatus(status);
				// The in-memory item is changed first, so onPostExecute reads the new status; this
				// line then stores the change.
				activity.appContext.dataManager.setEnclosureStatus(activity.feedItem.getFeedItemId(), status);
			}
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return togglePodcastDownload();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		FeedItemDetailActivity.showProgress(activity);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (activity.feedItem != null && activity.feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadPending) {
			Toast.makeText(activity.appContext, R.string.download_podcast_hint, Toast.LENGTH_LONG).show();
		}
		FeedItemDetailActivity.hideProgress(activity);
	}
}
