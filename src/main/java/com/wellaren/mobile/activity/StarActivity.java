package com.wellaren.mobile.activity;

import android.os.Bundle;

import com.wellaren.mobile.base.activity.BaseFeedItemActivity;
import com.wellaren.mobile.context.ActivityType;

public class StarActivity extends BaseFeedItemActivity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		listType = ActivityType.Star;

		super.onCreate(savedInstanceState);

		// Report that the activity is used
		this.applicationContext.tracker.trackPageView(getPackageName(), this.applicationContext.config.getTrackingId(), "StarActivity");
	}
}
