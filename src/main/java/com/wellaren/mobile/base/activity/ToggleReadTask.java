/*
 * Flips the read flag of the item at a position. onPreExecute restyles its title for the new state
 * before anything is saved. doInBackground flips the flag on the item and stores it through the
 * data manager. onPostExecute refreshes the title and hides progress.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;
import android.widget.TextView;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.manager.DisplayMode;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class ToggleReadTask extends BackgroundTask<Void, Void, Void>
{
	private BaseFeedItemActivity activity;
	private int position;
	/**
	 * Captured in onPreExecute and read by doInBackground, so the pre step has to run first.
	 */
	private FeedItem feedItem;

	public ToggleReadTask(BaseFeedItemActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	private Void toggleRead()
	{
		try
		{
			if (feedItem.getIsRead())
			{
				feedItem.setIsRead(false);
				activity.applicationContext.dataManager.setItemRead(feedItem, false);
			}
			else
			{
				feedItem.setIsRead(true);
				activity.applicationContext.dataManager.setItemRead(feedItem, true);
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
			return null;
		}
		return null;
	}

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgress();
		try
		{
			feedItem = activity.getFeedItemAt(position);
			if (feedItem != null)
			{
				View feedView = this.activity.getItemViewAt(position);
				TextView titleTextView = (TextView) feedView.findViewById(R.id.feeditem_item_title);
				// Grid mode passes the same title view in the sixth argument slot of
				// applyReadStyle instead of the first.
				if (activity.applicationContext.preferences.getDisplayMode() == DisplayMode.Grid)
				{
					// The style flag is the opposite of the current read state because the toggle
					// has not run yet; for example, an unread item already gets read styling here.
					activity.applicationContext.themeManager.applyReadStyle(feedItem.getIsRead() ? false : true, null, null, null, null, null, titleTextView, null, null);
				}
				else
				{
					activity.applicationContext.themeManager.applyReadStyle(feedItem.getIsRead() ? false : true, titleTextView, null, null, null, null, null, null, null);
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	@Override
	protected void onPostExecute(Void result)
	{
		this.activity.updateTitle();
		this.activity.hideProgress();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return toggleRead();
	}
}
