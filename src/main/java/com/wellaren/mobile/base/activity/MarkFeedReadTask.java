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

	private Long markFeedRead(Feed... paramVarArgs)
	{
		Feed localFeed = paramVarArgs[0];
		try
		{
			localFeed.setUnreadCount(0L);
			activity.applicationContext.dataManager.markRead(localFeed.getFeedId());
			return localFeed.getFeedId();
		}
		catch (Exception localException)
		{
			LogUtils.logError(localException);
		}
		return localFeed.getFeedId();
	}

	protected final Long doInBackground(Feed... paramVarArgs)
	{
		return markFeedRead(paramVarArgs);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		BaseFeedActivity.showProgress(activity);
	}

	protected final void onPostExecute(Long paramLong)
	{
		super.onPostExecute(paramLong);
		activity.refresh();
		BaseFeedActivity.hideProgress(activity);
	}
}
