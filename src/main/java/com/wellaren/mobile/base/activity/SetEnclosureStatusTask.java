/*
 * Sets the enclosure status of one feed in the background, using the status fixed at construction.
 * Progress is shown before the work, and only the first passed feed is processed. Afterwards the
 * activity is refreshed and progress is hidden.
 */
package com.wellaren.mobile.base.activity;

import android.widget.Toast;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class SetEnclosureStatusTask extends BackgroundTask<Feed, Void, Long>
{
	private BaseFeedActivity activity;
	private EnclosureStatusEnum enclosureStatus;

	public SetEnclosureStatusTask(BaseFeedActivity activity, EnclosureStatusEnum enclosureStatus)
	{
		this.activity = activity;
		this.enclosureStatus = enclosureStatus;
	}

	private Long updateEnclosureStatus(Feed... feeds)
	{
		Feed feed = feeds[0];
		try
		{
			// A failure here is only logged, and the same feed id is still returned.
			activity.applicationContext.dataManager.setFeedEnclosureStatus(feed, enclosureStatus);
			return feed.getFeedId();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
		return feed.getFeedId();
	}

	protected final Long doInBackground(Feed... feeds)
	{
		return updateEnclosureStatus(feeds);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		BaseFeedActivity.showProgress(activity);
	}

	protected final void onPostExecute(Long result)
	{
		super.onPostExecute(result);
		activity.refresh();
		// A hint toast appears only when a download was requested. Any other status updates
		// silently.
		if (enclosureStatus == EnclosureStatusEnum.DownloadPending)
		{
			Toast.makeText(activity.applicationContext, R.string.download_podcast_hint, Toast.LENGTH_LONG).show();
		}
		BaseFeedActivity.hideProgress(activity);
	}
}
