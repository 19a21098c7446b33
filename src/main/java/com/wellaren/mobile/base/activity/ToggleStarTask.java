/*
 * Flips the starred state of the list item at a given position. Before the background step, the
 * row's star icon and title style are updated to show the new state, and the item is stored in a
 * field. The background step then reads that item and persists the change. It must run after
 * onPreExecute, or it finds no item and does nothing. The title updates and progress hides at the
 * end.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.manager.DisplayMode;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class ToggleStarTask extends BackgroundTask<Void, Void, Void>
{
	private BaseFeedItemActivity activity;
	private int position;
	private FeedItem feedItem;

	public ToggleStarTask(BaseFeedItemActivity activity, int position)
	{
		this.activity = activity;
		this.position = position;
	}

	private Void toggleStar()
	{
		try
		{
			// A null item, such as one whose lookup failed earlier, makes the whole toggle a
			// no-op.
			if (feedItem != null)
			{
				if (feedItem.getIsStar())
				{
					feedItem.setIsStar(false);
					activity.applicationContext.dataManager.setStarred(feedItem.getFeedItemId(), false);
				}
				else
				{
					feedItem.setIsStar(true);
					activity.applicationContext.dataManager.setStarred(feedItem.getFeedItemId(), true);
					// Starring can also mark the item unread, but only when the preference allows
					// it. Unstarring never changes read state.
					if (activity.applicationContext.preferences.isMarkStarAsUnread())
					{
						feedItem.setIsRead(false);
						activity.applicationContext.dataManager.setItemRead(feedItem, false);
					}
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
			// The item captured here is the one toggleStar later changes, so both steps act on the
			// same row.
			feedItem = this.activity.getFeedItemAt(this.position);
			if (feedItem != null)
			{
				View feedView = this.activity.getItemViewAt(this.position);
				ImageView starImageView = (ImageView) feedView.findViewById(R.id.feeditem_item_star);
				// The icon reflects the state after toggling: hidden if the item is starred now,
				// shown if it is not.
				if (feedItem.getIsStar())
				{
					starImageView.setVisibility(View.GONE);
				}
				else
				{
					starImageView.setVisibility(View.VISIBLE);
				}

				// This applies only when the item is about to be starred, is read, and starring
				// marks it unread. It matches the change made in toggleStar.
				if (!feedItem.getIsStar() && feedItem.getIsRead() && activity.applicationContext.preferences.isMarkStarAsUnread())
				{
					TextView titleTextView = (TextView) feedView.findViewById(R.id.feeditem_item_title);
					// Grid mode passes the title view in a different argument slot of
					// applyReadStyle than list mode.
					if (activity.applicationContext.preferences.getDisplayMode() == DisplayMode.Grid)
					{
						activity.applicationContext.themeManager.applyReadStyle(false, null, null, null, null, null, titleTextView, null, null);
					}
					else
					{
						activity.applicationContext.themeManager.applyReadStyle(false, titleTextView, null, null, null, null, null, null, null);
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
		this.activity.hideProgress();
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		return toggleStar();
	}
}
