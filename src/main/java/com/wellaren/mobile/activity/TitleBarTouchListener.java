package com.wellaren.mobile.activity;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

// Hands the touches on a tab's title bar to the main gesture detector (not on tablets, screen size 3 or 4)
final class TitleBarTouchListener implements View.OnTouchListener
{
	private MainActivity activity;

	TitleBarTouchListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		try
		{
			// Large and xlarge screens, or a missing detector, leave the touch unhandled.
			if (activity.applicationContext.screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || activity.applicationContext.screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE || activity.gestureDetector == null)
			{
				return false;
			}
			return activity.gestureDetector.onTouchEvent(event);
		}
		catch (Exception ex)
		{
			LogUtils.logError(ex);
			// An error also reports the touch as unhandled.
			return false;
		}
	}
}
