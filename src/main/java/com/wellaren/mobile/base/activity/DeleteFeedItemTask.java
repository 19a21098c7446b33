/*
 * Shows progress in onPreExecute, marks the item deleted through the data manager in
 * doInBackground, then refreshes and hides progress in onPostExecute. Background errors are only
 * logged, so onPostExecute still runs and the progress is hidden.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

// Deletes one item of the list (context menu or swipe), then reloads the list
final class DeleteFeedItemTask extends BackgroundTask
{
	private BaseFeedItemActivity activity;
	private FeedItem feedItem;

	DeleteFeedItemTask(BaseFeedItemActivity activity, FeedItem feedItem)
	{
		this.activity = activity;
		this.feedItem = feedItem;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		try
		{
			// Marks the item deleted in doInBackground, not on the caller's thread.
			activity.applicationContext.dataManager.markFeedItemDeleted(feedItem);
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
		// onPostExecute does not read the result.
		return null;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		activity.showProgress();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		activity.refresh();
		activity.hideProgress();
	}
}
