package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

/**
 * Marks the current list read, then closes the activity.
 */
final class MarkListReadTask extends BackgroundTask
{
	private BaseFeedItemActivity activity;

	MarkListReadTask(BaseFeedItemActivity activity)
	{
		this.activity = activity;
	}

	private Void markListRead()
	{
		try
		{
			// A selected feed id marks the whole feed read by id. Without one, the current list
			// items in the application context are passed instead.
			if (activity.applicationContext.selectedFeedId != null)
				this.activity.applicationContext.dataManager.markRead(activity.applicationContext.selectedFeedId);
			else // a category's list or a search: the items it shows
				this.activity.applicationContext.dataManager.markRead(activity.applicationContext.feedItems);
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		return this.markListRead();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgress();
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		// The activity is finished before hiding the progress, so the list is not shown again
		// after the mark.
		this.activity.finish();
		this.activity.hideProgress();
	}
}
