/*
 * Double tap toggles fullscreen on the activity and saves the new state, so the saved flag picks
 * the direction of the next toggle.
 */
package com.wellaren.mobile.base.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener
{
	private BaseFeedItemExActivity activity;
	
	DoubleTapListener(BaseFeedItemExActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		if (activity.applicationContext.preferences.isFullscreen())
		{
			activity.exitFullscreen();
			activity.applicationContext.preferences.setFullscreen(false);
		}
		else
		{
			activity.enterFullscreen();
			activity.applicationContext.preferences.setFullscreen(true);
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		// Claiming the down event keeps the rest of the gesture, including the second tap, going
		// to the detector.
		return true;
	}
}
