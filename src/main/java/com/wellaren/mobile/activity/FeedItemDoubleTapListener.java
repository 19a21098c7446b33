/*
 * Gesture listener for the feed item detail screen that toggles fullscreen on a double tap and
 * stores the new mode in the preferences.
 */
package com.wellaren.mobile.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wellaren.mobile.util2.LogUtils;

final class FeedItemDoubleTapListener extends
		GestureDetector.SimpleOnGestureListener {
	private FeedItemDetailActivity activity;

	FeedItemDoubleTapListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent motionevent) {
		boolean handled = true;
		try {
			// The stored preference, not the current window state, decides the direction, and the
			// screen is changed before the preference is written.
			if (activity.appContext.preferences.isFullscreen()) {
				activity.exitFullscreen();
				activity.appContext.preferences.setFullscreen(false);
			} else {
				activity.enterFullscreen();
				activity.appContext.preferences.setFullscreen(true);
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
			// A failure is logged and reported as unhandled; the preference may be left unchanged
			// if the screen change threw first.
			handled = false;
		}

		return handled;
	}

	@Override
	public final boolean onDown(MotionEvent motionevent) {
		return true;
	}

}
