package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.context.ActivityType;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

/**
 * Deletes everything the current item list shows, then either refreshes the list or closes the
 * activity. When the application context has a selected feed id, all of that feed's items are
 * deleted in one call. Otherwise each item in the context's current feed items is marked deleted
 * one by one.
 */
final class DeleteListItemsTask extends BackgroundTask
{
	private BaseFeedItemActivity activity;

	DeleteListItemsTask(BaseFeedItemActivity activity)
	{
		this.activity = activity;
	}

	private Void deleteListItems()
	{
		try
		{
			// The selected feed id decides the scope: set means one whole feed, null means only
			// the items loaded in the context.
			if (activity.applicationContext.selectedFeedId != null)
				this.activity.applicationContext.dataManager.deleteFeedItems(activity.applicationContext.selectedFeedId);
			else // a category's list or a search: the items it shows
				for (FeedItem item : activity.applicationContext.feedItems)
					this.activity.applicationContext.dataManager.markFeedItemDeleted(item);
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
		return this.deleteListItems();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		// A failure while showing progress is logged so the delete still runs.
		try
		{
			this.activity.showProgress();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		super.onPostExecute(result);
		try
		{
			// Search and Source lists are closed rather than refreshed. Every other list type
			// reloads in place.
			if (activity.listType != ActivityType.Search
					&& activity.listType != ActivityType.Source)
			{
				this.activity.refresh();
			}
			else
			{
				this.activity.finish();
			}
			// Hiding progress sits inside the same try as the refresh, so it is skipped if the
			// refresh or finish throws.
			this.activity.hideProgress();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}
}
