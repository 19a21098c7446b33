/*
 * Clears a feed's items and zeroes its counts, then refreshes the activity.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class FeedCountResetTask extends BackgroundTask
{
	private BaseFeedActivity activity;

	FeedCountResetTask(BaseFeedActivity activity)
	{
		this.activity = activity;
	}

	private Long resetFeedCounts(Feed... feeds)
	{

		Feed feed = feeds[0];
		try
		{
			// The store is touched only when either count is above zero. A feed at 0 total and 0
			// unread is left as it is.
			if (feed.getTotalCount() > 0 || feed.getUnreadCount() > 0)
			{
				// The counts are zeroed on the in-memory Feed object before its stored items are
				// deleted.
				feed.setTotalCount((long) 0);
				feed.setUnreadCount((long) 0);
				this.activity.applicationContext.dataManager.deleteFeedItems(feed.getFeedId().longValue());
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
		// The feed id is returned even when the reset failed and was logged.
		return feed.getFeedId();
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return this.resetFeedCounts((Feed) params[0]);
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgress(activity);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		this.activity.refresh();
		this.activity.hideProgress(activity);
	}
}
