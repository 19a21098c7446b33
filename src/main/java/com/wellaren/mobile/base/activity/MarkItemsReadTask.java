/*
 * Marks as read the unread item at a given position and every unread item above it, updating the
 * visible titles at once and the store afterwards.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;
import android.widget.TextView;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.ArrayList;
import java.util.List;

import point.cours.R;

final class MarkItemsReadTask extends BackgroundTask
{
	private BaseFeedItemActivity activity;
	/**
	 * Filled in onPreExecute and read in both later steps. The store update uses only what was
	 * gathered there.
	 */
	private List items;
	private int position;

	public MarkItemsReadTask(BaseFeedItemActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	private Void markItemsAsRead()
	{
		try
		{
			// An empty or missing list skips the store call entirely.
			if (items != null && items.size() > 0)
			{
				this.activity.applicationContext.dataManager.markRead(items);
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
		return this.markItemsAsRead();
	}

	@Override
	protected final void onPreExecute()
	{
		super.onPreExecute();

		activity.showProgress();

		try
		{
			items = new ArrayList();

			// The loop walks from the given position down to 0. For example, with position 2 and
			// item 1 already read, the list holds items 2 and 0 in that order.
			for (int i = this.position; i >= 0; i--)
			{
				FeedItem f = activity.getFeedItemAt(i);
				// Null items and items already read are skipped, so they are neither marked nor
				// restyled.
				if (f == null)
					continue;
				if (f.getIsRead())
					continue;
				items.add(f);

				// mark title if already present
				View v = activity.getItemViewAt(i);
				// Only rows with a view get the read style at once. Other items are marked only in
				// the store.
				if (v != null)
				{
					TextView titleView = (TextView) v.findViewById(R.id.feeditem_item_title);
					activity.applicationContext.themeManager.applyReadStyle(true, titleView, null, null, null, null, null,
							null, null);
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

		// The title is refreshed only when something was marked.
		if (items != null && items.size() > 0)
		{
			activity.updateTitle();
		}
		activity.hideProgress();
	}
}
