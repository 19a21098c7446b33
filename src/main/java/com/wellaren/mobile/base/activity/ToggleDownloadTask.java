package com.wellaren.mobile.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.ArticleStatusEnum;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

/**
 * Toggles whether one item's article is queued for download. The item and its row icon are read
 * and updated in onPreExecute, the stored status is changed in doInBackground, and a hint is shown
 * afterwards when the item ends up queued.
 */
final class ToggleDownloadTask extends BackgroundTask
{
	private BaseFeedItemActivity activity;
	/**
	 * Set in onPreExecute and read by the later steps. When it is null, nothing is changed.
	 */
	private FeedItem feedItem;
	private int position;

	public ToggleDownloadTask(BaseFeedItemActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	private Void toggleDownloadStatus()
	{
		try
		{
			// A completed download is never changed. Pending goes back to None, and any other
			// status becomes Pending.
			if (feedItem == null)
			{
				// do nothing
			}
			else if (feedItem.getArticleStatus() == ArticleStatusEnum.DownloadCompleted)
			{
				// do nothing
			}
			else
			{
				if (feedItem.getArticleStatus() == ArticleStatusEnum.DownloadPending)
				{
					// The in-memory status is changed before the store, so onPostExecute sees the
					// new value.
					feedItem.setArticleStatus(ArticleStatusEnum.None);
					this.activity.applicationContext.dataManager.updateArticleStatus(feedItem.getFeedItemId(), ArticleStatusEnum.None);
				}
				else
				{
					feedItem.setArticleStatus(ArticleStatusEnum.DownloadPending);
					this.activity.applicationContext.dataManager.updateArticleStatus(feedItem.getFeedItemId(), ArticleStatusEnum.DownloadPending);
				}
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
		return this.toggleDownloadStatus();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();
		this.activity.showProgress();
		try
		{
			feedItem = this.activity.getFeedItemAt(this.position);
			if (feedItem != null)
			{
				View v = activity.getItemViewAt(this.position);
				ImageView articleImageView = (ImageView) v.findViewById(R.id.feeditem_item_article);

				// The icon shows the state the item will have after the toggle. A pending item
				// hides it, because it is about to return to None; any other status shows the red
				// article icon.
				if (feedItem.getArticleStatus() == ArticleStatusEnum.DownloadPending)
				{
					articleImageView.setVisibility(View.GONE);
				}
				else
				{
					articleImageView.setImageResource(R.drawable.article_red);
					articleImageView.setVisibility(View.VISIBLE);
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

		// The hint appears only when the item is now pending. For example, an item at None moves
		// to Pending and shows the toast, while an item that was Pending moves to None and shows
		// none.
		if (feedItem != null && feedItem.getArticleStatus() == ArticleStatusEnum.DownloadPending)
		{
			Toast.makeText(this.activity.applicationContext, R.string.download_article_hint,
					Toast.LENGTH_LONG).show();
		}
		this.activity.hideProgress();
	}
}
