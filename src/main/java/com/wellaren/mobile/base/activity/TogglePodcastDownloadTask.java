/*
 * Toggles whether an item's podcast enclosure is queued for download. onPreExecute picks the item
 * at the position and sets its podcast icon for the coming state. doInBackground switches the
 * status between DownloadPending and None, both in memory and in the data manager. onPostExecute
 * refreshes the title and shows a download hint when the item ended up pending.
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

final class TogglePodcastDownloadTask extends BackgroundTask<Void, Void, Void>
{
	private BaseFeedItemActivity activity;
	private int position;
	/**
	 * Set in onPreExecute and read by both later steps, so that step must run first. It is null
	 * when the position has no item, which leaves the other steps changing only the title and
	 * progress.
	 */
	private FeedItem feedItem;

	public TogglePodcastDownloadTask(BaseFeedItemActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	private Void togglePodcastDownload()
	{
		try
		{
			if (feedItem != null)
			{
				// A completed download is left unchanged. Any status other than DownloadPending or
				// DownloadCompleted, such as None, becomes DownloadPending.
				if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadCompleted)
				{
					return null;
				}
				else if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadPending)
				{
					// The in-memory status is changed before the data manager call, so it keeps
					// the new value even if that call throws.
					feedItem.setEnclosureStatus(EnclosureStatusEnum.None);
					activity.applicationContext.dataManager.setEnclosureStatus(feedItem.getFeedItemId(), EnclosureStatusEnum.None);
				}
				else
				{
					feedItem.setEnclosureStatus(EnclosureStatusEnum.DownloadPending);
					activity.applicationContext.dataManager.setEnclosureStatus(feedItem.getFeedItemId(), EnclosureStatusEnum.DownloadPending);
				}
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
			feedItem = this.activity.getFeedItemAt(this.position);
			if(feedItem != null)
			{
				View feedItemView = this.activity.getItemViewAt(this.position);
				ImageView podcastImageView = (ImageView) feedItemView.findViewById(R.id.feeditem_item_podcast);
				if (feedItem.getEnclosureLink() != null)
				{
					podcastImageView.setVisibility(View.VISIBLE);
					// A pending item is about to become None, so its icon is hidden; any other
					// status gets the red icon.
					if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadPending)
					{
						podcastImageView.setVisibility(View.GONE);
					}
					else
					{
						podcastImageView.setImageResource(R.drawable.podcast_red);
					}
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
		super.onPostExecute(result);
		this.activity.updateTitle();
		// This reads the status written by doInBackground, so the hint shows whenever the
		// in-memory status ended as DownloadPending.
		if (feedItem != null && feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadPending)
		{
			Toast.makeText(activity.applicationContext, R.string.download_podcast_hint, Toast.LENGTH_LONG).show();
		}
		this.activity.hideProgress();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return togglePodcastDownload();
	}
}
