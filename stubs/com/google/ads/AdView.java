package com.google.ads;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the old AdMob SDK's ad view (ad service, not rebuilt): an empty view that shows and loads no ad.
 */
public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String publisherId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		// No ad service: nothing is requested or shown.
	}
}
