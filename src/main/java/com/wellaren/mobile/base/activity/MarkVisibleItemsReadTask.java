/*
 * Marks each unread item from a start position to the end of the adapter as read. onPreExecute
 * builds the list and restyles any item views it gets back. doInBackground saves the list through
 * the data manager. onPostExecute refreshes the title and hides the progress shown at the start.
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

final class MarkVisibleItemsReadTask extends BackgroundTask<FeedItem, Void, Void>
{
	private BaseFeedItemActivity activity;
	private int startIndex;
	/**
	 * Filled only in onPreExecute. The doInBackground parameter of the same name is ignored,
	 * because markItemsRead reads this field.
	 */
	private List<FeedItem> items;

	public MarkVisibleItemsReadTask(BaseFeedItemActivity activity, int startIndex)
	{
		this.activity = activity;
		this.startIndex = startIndex;
	}

	private Void markItemsRead()
	{
		try
		{
			if (items != null && items.size() > 0)
			{
				activity.applicationContext.dataManager.markRead(items);
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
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
			items = new ArrayList<FeedItem>();
			int count = activity.feedItemAdapter.getCount();
			// With startIndex 3 and 10 adapter rows, indices 3 to 9 are checked. A start at or
			// past the count collects nothing.
			for (int i = startIndex; i < count; i++)
			{
				FeedItem item = activity.getFeedItemAt(i);
				if (item != null && item.getIsRead() == false)
				{
					items.add(item);
					View view = activity.getItemViewAt(i);
					// A null view leaves the item in the list to be marked, just without
					// restyling.
					if(view != null)
					{
						TextView titleTextView = (TextView) view.findViewById(R.id.feeditem_item_title);
						activity.applicationContext.themeManager.applyReadStyle(true, titleTextView, null, null, null, null, null, null, null);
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
		// The title refresh is skipped when nothing was collected, but progress is hidden either
		// way.
		if (items != null && items.size() > 0)
		{
			this.activity.updateTitle();
		}
		this.activity.hideProgress();
	}

	@Override
	protected Void doInBackground(FeedItem... items)
	{
		return markItemsRead();
	}
}
