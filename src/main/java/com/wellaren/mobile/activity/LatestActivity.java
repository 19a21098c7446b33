/*
 * Feed-item list screen for the Latest type, built on the shared base activity; it records a page
 * view.
 */
package com.wellaren.mobile.activity;

import android.os.Bundle;

import com.wellaren.mobile.base.activity.BaseFeedItemActivity;
import com.wellaren.mobile.context.ActivityType;

public class LatestActivity extends BaseFeedItemActivity {			
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// Set before super.onCreate so the base class sees Latest.
			listType = ActivityType.Latest;
			
			super.onCreate(savedInstanceState);

			// Track
			applicationContext.tracker.trackPageView(this.getPackageName(), applicationContext.config.getTrackingId(), "LatestActivity");
		}
}
