/*
 * Tab slider callback that, after each tab change, has the main screen attach its title bar touch
 * listener again; the new tab index is not used.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.view.tabview.ScrollableTabActivity;

final class MainTabChangeDelegate extends ScrollableTabActivity.SliderBarActivityDelegate {
	private MainActivity mainActivity;

	MainTabChangeDelegate(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	protected final void onTabChanged(int tabIndex) {
		MainActivity.attachTitleBarTouchListener(mainActivity);
	}

}
