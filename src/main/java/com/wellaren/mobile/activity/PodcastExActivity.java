/*
 * Opens the shared feed-item screen in podcast mode and records a page view for it.
 */
package com.wellaren.mobile.activity;

import android.os.Bundle;

import com.wellaren.mobile.base.activity.BaseFeedItemExActivity;
import com.wellaren.mobile.context.ActivityType;

public class PodcastExActivity extends BaseFeedItemExActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Assigned before super.onCreate so the type is already in place when base setup runs.
		listType = ActivityType.Podcast;
		super.onCreate(savedInstanceState);
		applicationContext.tracker.trackPageView(getPackageName(), applicationContext.config.getSourceVersionName(), "PodcastActivity");
	}

}
