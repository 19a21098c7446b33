/*
 * Marks one feed as read in the background. Progress is shown first, and only the first passed
 * feed is processed. When the work ends, the activity refreshes and progress is hidden.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class MarkFeedReadTask extends BackgroundTask<Feed, Void, Long>
{
	private BaseFeedActivity activity;
	
	MarkFeedReadTask(BaseFeedActivity activity)
	{
		this.activity = activity;
	}

	private Long markFeedRead(Feed... feeds)
	{
		Feed feed = feeds[0];
		try
		{
			// The count is zeroed before persisting, so it stays zero in memory even if markRead
			// throws.
			feed.setUnreadCount(0L);
			activity.applicationContext.dataManager.markRead(feed.getFeedId());
			return feed.getFeedId();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
		// A failure is only logged, and the feed id is returned either way.
		return feed.getFeedId();
	}

	protected final Long doInBackground(Feed... feeds)
	{
		return markFeedRead(feeds);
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
		BaseFeedActivity.hideProgress(activity);
	}
}
