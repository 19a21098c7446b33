/*
 * Deletes feed by feed on a background thread, with the main activity's progress indicator shown
 * from onPreExecute to onPostExecute. The result is always null, and the refresh of the current
 * tab runs whatever happened.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

// Main menu "delete all": removes the items of every feed, then reloads the shown tab
final class DeleteAllTask extends BackgroundTask
{
	private MainActivity mainActivity;

	DeleteAllTask(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		// If one feed throws, the error is logged and the loop stops, so the feeds after it keep
		// their items. The refresh still follows.
		try
		{
			List<Feed> feeds = mainActivity.applicationContext.dataManager.getFeeds();
			for (Feed feed : feeds)
			{
				mainActivity.applicationContext.dataManager.deleteFeedItems(feed.getFeedId().longValue());
			}
		}
		catch (Exception ex)
		{
			LogUtils.logError(ex);
		}
		return null;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		MainActivity.showProgress(mainActivity);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		((ActivityRefreshListener) mainActivity.getCurrentActivity()).refresh();
		MainActivity.hideProgress(mainActivity);
	}
}
