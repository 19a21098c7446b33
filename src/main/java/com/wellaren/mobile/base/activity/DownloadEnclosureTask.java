/*
 * Sets one podcast item's enclosure back to pending in two steps. onPreExecute finds the item at
 * the list position, sets the status on that in-memory object and shows a red podcast icon on its
 * row if the row exists. doInBackground then stores the same status through the data manager.
 * Because the item is found in onPreExecute, doInBackground relies on that order and does nothing
 * when no item was found.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

// Context menu "download the podcast again": the enclosure goes back to pending for the next update
final class DownloadEnclosureTask extends BackgroundTask
{
	private BaseFeedItemActivity activity;
	private int position;
	/**
	 * Set in onPreExecute, not in the constructor; stays null when the position has no item.
	 */
	private FeedItem feedItem;

	DownloadEnclosureTask(BaseFeedItemActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	@Override
	protected final Object doInBackground(Object... params)
	{
		try
		{
			// Skips storing when onPreExecute found no item at the position.
			if (feedItem != null)
			{
				activity.applicationContext.dataManager.setEnclosureStatus(feedItem.getFeedItemId(), EnclosureStatusEnum.DownloadPending);
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
		return null;
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		activity.showProgress();
		try
		{
			// The lookup happens before the background step, so the row icon and the stored status
			// refer to the same item.
			feedItem = activity.getFeedItemAt(position);
			if (feedItem != null)
			{
				feedItem.setEnclosureStatus(EnclosureStatusEnum.DownloadPending);
				// getItemViewAt may return null, for example when the row has no view. Then only
				// the in-memory status changes.
				View view = activity.getItemViewAt(position);
				if (view != null)
				{
					ImageView podcastImageView = (ImageView) view.findViewById(R.id.feeditem_item_podcast);
					podcastImageView.setImageResource(R.drawable.podcast_red);
					podcastImageView.setVisibility(View.VISIBLE);
				}
			}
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
		activity.updateTitle();
		Toast.makeText(activity.applicationContext, R.string.download_podcast_hint, Toast.LENGTH_LONG).show();
		activity.hideProgress();
	}
}
