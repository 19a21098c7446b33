/*
 * Does the clearing off the main thread, with the progress indicator shown in onPreExecute and
 * hidden in onPostExecute. The Boolean that doInBackground returns decides whether an error toast
 * appears.
 */
package com.wellaren.mobile.activity;

import android.widget.Toast;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

// Main menu "clear cache": purges the deleted items and empties the downloaded image and thumbnail files
final class ClearCacheTask extends BackgroundTask
{
	private MainActivity mainActivity;

	ClearCacheTask(MainActivity activity)
	{
		mainActivity = activity;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		// The four clears run in this order. If one throws, the rest are skipped, the error is
		// logged and the result is false.
		try
		{
			mainActivity.applicationContext.dataManager.clearAll();
			mainActivity.applicationContext.imageCache.clearAll();
			mainActivity.applicationContext.scaledCache.clearAll();
			mainActivity.applicationContext.thumbnailCache.clearAll();
			return true;
		}
		catch (Exception ex)
		{
			LogUtils.logError(ex);
		}
		return false;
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
		// The result is never null here, because doInBackground returns only true or false, so
		// unboxing it cannot fail.
		if (!(Boolean) result)
		{
			Toast.makeText(mainActivity, R.string.standard_error_message, Toast.LENGTH_LONG).show();
		}
		MainActivity.hideProgress(mainActivity);
	}
}
