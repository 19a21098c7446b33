package com.wellaren.mobile.activity;

import com.wellaren.mobile.view.tabview.ScrollableTabActivity;

final class MainTabChangeDelegate extends ScrollableTabActivity.SliderBarActivityDelegate {
	private MainActivity mainActivity;

	MainTabChangeDelegate(MainActivity activity) {
		this(activity, (byte) 0);
	}

	private MainTabChangeDelegate(MainActivity activity, byte unused) {
		super();
		mainActivity = activity;
	}

	@Override
	protected final void onTabChanged(int n) {
		MainActivity.attachTitleBarTouchListener(mainActivity);
	}

}
