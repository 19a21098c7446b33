package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class DeleteCategoryTask extends BackgroundTask
{
	private BaseFeedActivity activity;

	DeleteCategoryTask(BaseFeedActivity activity)
	{
		this.activity = activity;
	}

	private Void deleteCategory(Category... categories)
	{
		Category category = categories[0];
		try
		{
			this.activity.applicationContext.dataManager.deleteCategory(category);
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
		return this.deleteCategory((Category[]) params);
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
		super.onPostExecute((Void) result);
		this.activity.reloadFeeds();
		this.activity.hideProgress(activity);
	}
}
