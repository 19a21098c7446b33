package com.wellaren.mobile.base.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.wellaren.mobile.context.ActivityType;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

// An article list opened on its own (a feed, a category, a virtual feed or a search): it owns the list options menu
public class BaseFeedItemExActivity extends BaseFeedItemActivity
{
	GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// the feed the list-wide actions work on: a real feed, or the virtual feed (-1 to -4) of the list
		if (feedId != null)
			applicationContext.selectedFeedId = feedId;
		else if (listType == ActivityType.Latest)
			applicationContext.selectedFeedId = -1L;
		else if (listType == ActivityType.Unread)
			applicationContext.selectedFeedId = -2L;
		else if (listType == ActivityType.Star)
			applicationContext.selectedFeedId = -3L;
		else if (listType == ActivityType.Podcast)
			applicationContext.selectedFeedId = -4L;
		else
			applicationContext.selectedFeedId = null;

		gestureDetector = new GestureDetector(this, new DoubleTapListener(this));
		View titleBar = findViewById(R.id.title_bar);
		if (titleBar != null) titleBar.setOnTouchListener(new ItemTouchListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.feeditem_option_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			if (item.getItemId() == R.id.feeditem_option_menu_mark_all_read)
			{
				confirmMarkAllRead();
				return true;
			}
			else if (item.getItemId() == R.id.feeditem_option_menu_delete_all)
			{
				confirmDeleteAll();
				return true;
			}
			else if (item.getItemId() == R.id.feeditem_option_menu_undelete_all)
			{
				new UndeleteFeedItemTask(this).execute();
				return true;
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
		return super.onOptionsItemSelected(item);
	}
}
