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

	private Long updateEnclosureStatus(Feed... paramVarArgs)
	{
		Feed localFeed = paramVarArgs[0];
		try
		{
			activity.applicationContext.dataManager.setFeedEnclosureStatus(localFeed, enclosureStatus);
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
		return updateEnclosureStatus(paramVarArgs);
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
		if (enclosureStatus == EnclosureStatusEnum.DownloadPending)
		{
			Toast.makeText(activity.applicationContext, R.string.download_podcast_hint, Toast.LENGTH_LONG).show();
		}
		BaseFeedActivity.hideProgress(activity);
	}
}
