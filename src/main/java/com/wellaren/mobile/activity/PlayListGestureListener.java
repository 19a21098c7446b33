/*
 * Gesture listener for the play list that toggles fullscreen on a double tap. The direction is
 * chosen from the stored fullscreen preference, not from the current window state.
 */
package com.wellaren.mobile.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wellaren.mobile.util2.LogUtils;

final class PlayListGestureListener extends GestureDetector.SimpleOnGestureListener {
	private PlayListActivity playListActivity;
	
	PlayListGestureListener(PlayListActivity playListActivity) {
		this.playListActivity = playListActivity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {

		// Check for fullscreen
		try {
			// The preference is switched only after the activity's enter or exit call returns. If
			// that call throws, the preference is unchanged and the tap reports false.
			if (playListActivity.appContext.preferences.isFullscreen()) {
				// exit full screen
				playListActivity.exitFullscreen();
				playListActivity.appContext.preferences.setFullscreen(false);
			} else {
				// enter full screen
				playListActivity.enterFullscreen();
				playListActivity.appContext.preferences.setFullscreen(true);
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
			return false;
		}
		return true;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		// Returning true from onDown lets GestureDetector keep tracking the touch sequence, so it
		// can recognise the double tap.
		return true;
	}
}
