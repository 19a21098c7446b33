package com.wellaren.mobile.context;

import android.util.Log;

// Stand-in for the usage analytics of the original application: it only writes the page views to the log
// and sends nothing anywhere.
public final class AnalyticsTracker {

	public void trackPageView(String packageName, String trackingId, String page) {
		Log.d("wellaren", "page view: " + packageName + " " + page);
	}

	// where a real tracker would send the views it holds
	public void pause() {
	}
}
