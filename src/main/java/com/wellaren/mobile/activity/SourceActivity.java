package com.wellaren.mobile.activity;

import android.os.Bundle;

import com.wellaren.mobile.base.activity.BaseFeedActivity;

// Custom activity for listing source items
public class SourceActivity extends BaseFeedActivity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Report that the activity is used
		this.applicationContext.tracker.trackPageView(getPackageName(), this.applicationContext.config.getTrackingId(), "SourceActivity");
	}
}
