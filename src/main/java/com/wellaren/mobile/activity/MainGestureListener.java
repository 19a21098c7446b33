/*
 * Turns a GestureDetector's double tap into a full-screen switch on the main activity and stores
 * the new state in the preferences, so the preference and the screen stay in step.
 */
package com.wellaren.mobile.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wellaren.mobile.util2.LogUtils;

// A double tap on the title bar turns full screen on or off
final class MainGestureListener extends GestureDetector.SimpleOnGestureListener
{
	private MainActivity activity;

	MainGestureListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e)
	{
		try
		{
			if (activity.applicationContext.preferences.isFullscreen())
			{
				activity.disableFullscreen();
				activity.applicationContext.preferences.setFullscreen(false);
			}
			else
			{
				activity.enableFullscreen();
				activity.applicationContext.preferences.setFullscreen(true);
			}
		}
		catch (Exception ex)
		{
			LogUtils.logError(ex);
			// Returning false reports the double tap as unhandled when switching failed.
			return false;
		}
		return true;
	}

	@Override
	public final boolean onDown(MotionEvent e)
	{
		// Claiming the down lets the touch handler consume it, so the later events of the double
		// tap reach the detector.
		return true;
	}
}
