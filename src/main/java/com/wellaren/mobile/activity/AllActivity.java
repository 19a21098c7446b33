/*
 * Feed-item list screen for the All type; it relies on the shared base activity and records a page
 * view.
 */
package com.wellaren.mobile.activity;

import android.os.Bundle;

import com.wellaren.mobile.base.activity.BaseFeedItemActivity;
import com.wellaren.mobile.context.ActivityType;

public class AllActivity extends BaseFeedItemActivity {
	public static String feedKey = "Dru8enesereteWrAz";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned ahead of super.onCreate so it is already set when the base class's creation
		// code runs.
		listType = ActivityType.All;		
		
		super.onCreate(savedInstanceState);

		// Track
		applicationContext.tracker.trackPageView(this.getPackageName(), applicationContext.config.getTrackingId(), "AllActivity");
	}
}
