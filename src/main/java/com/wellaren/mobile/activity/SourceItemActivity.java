package com.wellaren.mobile.activity;

import android.os.Bundle;

import com.wellaren.mobile.base.activity.BaseFeedItemExActivity;
import com.wellaren.mobile.context.ActivityType;

// Custom activity for listing feed items from a single source or category
public class SourceItemActivity extends BaseFeedItemExActivity {
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		listType = ActivityType.Source;
		

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("feed_id")) {
				feedId = extras.getLong("feed_id");
			} else if (extras.containsKey("category_id")) {
				categoryId = extras.getLong("category_id");
			} else {
				finish();
			}
		} else {
			finish();
		}
		super.onCreate(savedInstanceState);

		// Report that the activity is used
		this.applicationContext.tracker.trackPageView(getPackageName(), this.applicationContext.config.getTrackingId(), "SourceItemActivity");
	}
}
