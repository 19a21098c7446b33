package com.wellaren.mobile.base.activity;

import android.widget.Toast;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

/**
 * Restores the deleted items of the activity's current feed, then shows a hint toast.
 */
final class UndeleteFeedItemTask extends BackgroundTask
{
	private BaseFeedItemActivity activity;

	UndeleteFeedItemTask(BaseFeedItemActivity activity)
	{
		this.activity = activity;
	}

	private Void undeleteItem()
	{
		try
		{
			// All items of activity.feedId are restored in one call. A failure is logged, and the
			// toast still appears.
			this.activity.applicationContext.dataManager.undeleteFeedItems(activity.feedId);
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
		return this.undeleteItem();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		// A failure while showing progress is logged so the restore still runs.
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
			// The toast comes before hiding the progress. If the toast throws, hideProgress inside
			// the same try is skipped.
			Toast.makeText(this.activity.applicationContext, R.string.undelete_hint,
					Toast.LENGTH_LONG).show();
			this.activity.hideProgress();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}
}
