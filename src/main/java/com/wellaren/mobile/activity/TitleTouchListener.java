/*
 * Routes touches on the play-list title to the activity's gesture detector, but only on screens
 * smaller than the large and extra-large layout sizes.
 */
package com.wellaren.mobile.activity;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class TitleTouchListener implements View.OnTouchListener {
    private PlayListActivity playListActivity;
    
	TitleTouchListener(PlayListActivity playListActivity) {
		this.playListActivity = playListActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		try {
			// On large and extra-large screens, the touch is left unconsumed and never reaches the
			// gesture detector.
			if (playListActivity.appContext.screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || playListActivity.appContext.screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				return false;
			}
			return playListActivity.gestureDetector.onTouchEvent(event);
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
			// An exception also leaves the event unconsumed.
			return false;
		}
	}
}
