package com.wellaren.mobile.helper;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.wellaren.mobile.context.ApplicationContext;

// Takes, once an activity is shown, what the application reads about the device and this build:
// the screen size class (3 large, 4 extra large) and dimensions, and whether the ads show. authorized, the outcome of
// the licence check that this tree does not hold, is left false.
public final class StartupHelper {

	private Activity activity;

	// built with the activity, before it is created: start() does the work
	public StartupHelper(Activity activity) {
		this.activity = activity;
	}

	public void start() {
		ApplicationContext appContext = (ApplicationContext) activity.getApplicationContext();

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		appContext.screenWidth = metrics.widthPixels;
		appContext.screenHeight = metrics.heightPixels;
		appContext.screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

		appContext.adsEnabled = appContext.config.isAdsEnabled();
	}
}
