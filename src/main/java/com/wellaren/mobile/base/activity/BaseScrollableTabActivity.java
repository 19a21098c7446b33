package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.view.tabview.ScrollableTabActivity;

// The app's tab host, as the other base activities it frees the caches when memory runs low
public class BaseScrollableTabActivity extends ScrollableTabActivity
{
	@Override
	public void onLowMemory()
	{
		ApplicationContext.freeMemory();
		super.onLowMemory();
	}
}
