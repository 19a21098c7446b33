package com.wellaren.mobile.activity;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

// Hands the touches on the title bar to the double-tap (full screen) detector, not on tablets (screen size 3 or 4)
final class TitleBarTouchHandler implements View.OnTouchListener {
	private FeedItemDetailActivity activity;

	TitleBarTouchHandler(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		try {
			// Large and xlarge screens, or a missing detector, leave the touch unhandled.
			if (activity.appContext.screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || activity.appContext.screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || activity.gestureDetector == null) {
				return false;
			}
			return activity.gestureDetector.onTouchEvent(event);
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
			// An error also reports the touch as unhandled.
			return false;
		}
	}
}
