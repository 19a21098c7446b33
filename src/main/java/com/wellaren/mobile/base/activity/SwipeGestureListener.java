/*
 * Detects horizontal flings over the activity's list and runs the action chosen in preferences for
 * that swipe direction: toggle read, toggle star or delete. The action applies to the row under
 * the point where the fling began. onTouch forwards every event to the detector built in the
 * constructor, and detector callbacks feed into onFling. Exceptions from either path are only
 * logged.
 */
package com.wellaren.mobile.base.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener
{
	private Context context;
	GestureDetector detector;
	private BaseFeedItemActivity activity;

	SwipeGestureListener(BaseFeedItemActivity activity, Context context)
	{
		this.activity = activity;
		this.detector = new GestureDetector(context, this);
		this.context = context;
	}

	public boolean onDown(MotionEvent e)
	{
		return super.onDown(e);
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		boolean handled = false;
		try
		{
			// A fling drifting more than 250 pixels vertically is not treated as a horizontal
			// swipe.
			if (Math.abs(e1.getY() - e2.getY()) > 250.0F)
			{
				return false;
			}
			// right to left swipe
			if ((e1.getX() - e2.getX() > 120.0F) && (Math.abs(velocityX) > 200.0F))
			{
				// Entered when the start lies more than 120 pixels right of the end at over 200
				// pixels per second. For example, x moving from 400 to 250 gives 150.
				switch (this.activity.applicationContext.preferences.getSwipeLeftAction())
				{
					case ToggleRead:
						if (this.activity.listView != null)
						{
							// The row is taken from the fling's starting point, not its end point.
							int position = this.activity.listView.pointToPosition((int) e1.getX(), (int) e1.getY());
							this.activity.toggleRead(position);
							handled = true;
						}
						break;
					case ToggleStar:
						if (this.activity.listView != null)
						{
							int position = this.activity.listView.pointToPosition((int) e1.getX(), (int) e1.getY());
							this.activity.toggleStar(position);
							handled = true;
						}
						break;
					case Delete:
						if (this.activity.listView != null)
						{
							int position = this.activity.listView.pointToPosition((int) e1.getX(), (int) e1.getY());
							this.activity.deleteItem(position);
							handled = true;
						}

					default:
						break;
				}
			}
			else if ((e2.getX() - e1.getX() > 120.0F) && (Math.abs(velocityX) > 200.0F))
			{
				// This mirrors the left case, using the right-swipe preference when the finger
				// moves more than 120 pixels rightward.
				switch (this.activity.applicationContext.preferences.getSwipeRightAction())
				{
					case ToggleRead:
						if (this.activity.listView != null)
						{
							int position = this.activity.listView.pointToPosition((int) e1.getX(), (int) e1.getY());
							this.activity.toggleRead(position);
							handled = true;
						}
						break;
					case ToggleStar:
						if (this.activity.listView != null)
						{
							int position = this.activity.listView.pointToPosition((int) e1.getX(), (int) e1.getY());
							this.activity.toggleStar(position);
							handled = true;
						}
						break;
					case Delete:
						if (this.activity.listView != null)
						{
							int position = this.activity.listView.pointToPosition((int) e1.getX(), (int) e1.getY());
							this.activity.deleteItem(position);
							handled = true;
						}

					default:
						break;
				}
			}
		}
		catch (Exception ex)
		{
			LogUtils.logError(ex);
		}
		// This stays false when the list view is null, the preference names no handled action, or
		// the fling is rejected.
		return handled;
	}

	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return super.onSingleTapConfirmed(e);
	}

	public boolean onTouch(View v, MotionEvent event)
	{
		try
		{
			// A recognized gesture cancels the touch for the underlying view
			if (this.detector.onTouchEvent(event))
			{
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		catch (Exception ex)
		{
			LogUtils.logError(ex);
		}
		// Returning false leaves the event unconsumed, so the touched view still receives it, as a
		// cancel when a gesture was recognized.
		return false;
	}
}
