/*
 * Deletes the items of every feed that belongs to one category, showing progress while the work
 * runs and refreshing the activity once it ends.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class DeleteCategoryItemsTask extends BackgroundTask
{
	private BaseFeedActivity activity;

	DeleteCategoryItemsTask(BaseFeedActivity activity)
	{
		this.activity = activity;
	}

	private Void deleteCategoryItems(Category... categories)
	{
		// Only the first argument is used, because doInBackground passes exactly one category.
		Category category = categories[0];
		try
		{
			// group menu "delete all": the items of every feed of the category
			for (Feed feed : this.activity.feeds)
			{
				// Feeds with no category are skipped. The ids are compared as long values so that
				// boxed Longs are not compared by reference.
				if (feed.getCategoryId() != null && feed.getCategoryId().longValue() == category.getCategoryId().longValue())
					this.activity.applicationContext.dataManager.deleteFeedItems(feed.getFeedId().longValue());
			}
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
		return this.deleteCategoryItems((Category) params[0]);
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
		// The refresh comes before the progress is hidden, so the list shows the emptied feeds by
		// the time the indicator goes away.
		this.activity.refresh();
		this.activity.hideProgress(activity);
	}
}
