package com.wellaren.mobile.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.TimeUtils;

import point.cours.R;

// The gestures on the playlist's overlay (playlist_hint): while a podcast plays, a swipe to the right fast-forwards it
// and one to the left rewinds it; the overlay shows how far, and PlayListOverlayTouchListener plays from there when
// the finger lifts. Taps and long presses go on to the list. While nothing plays the list gets every touch.
final class PlaylistHelper extends GestureDetector.SimpleOnGestureListener {
	// a swipe over the whole width moves five minutes
	private static final long WIDTH_MILLIS = 5 * 60000L;

	private PlayListActivity activity;
	private GestureDetector gestureDetector;
	private int startPosition;

	PlaylistHelper(Context context, PlayListActivity activity) {
		this.activity = activity;
		this.gestureDetector = new GestureDetector(context, this);
	}

	final GestureDetector getGestureDetector() {
		return gestureDetector;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		startPosition = activity.appContext.player.getCurrentPosition();
		return activity.appContext.player.isPlaying();
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		try {
			if (e1 == null || !activity.appContext.player.isPlaying()) {
				return false;
			}
			View overlay = activity.findViewById(R.id.playlist_gesture_overlay);
			int width = Math.max(1, overlay.getWidth());
			int offset = (int) ((e2.getX() - e1.getX()) * WIDTH_MILLIS / width);
			activity.lastPosition = Math.max(0, Math.min(startPosition + offset, activity.appContext.player.getDuration()));
			activity.shouldRefresh = true;

			TextView overlayText = (TextView) activity.findViewById(R.id.playlist_overlay_text);
			overlayText.setText(TimeUtils.formatSignedDuration(activity.lastPosition - startPosition));
			overlayText.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		View child = childAt(e);
		if (child != null) {
			int position = activity.playlistView.getPositionForView(child);
			activity.playlistView.performItemClick(child, position, activity.playlistView.getItemIdAtPosition(position));
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		View child = childAt(e);
		if (child != null) {
			activity.playlistView.showContextMenuForChild(child);
		}
	}

	// the list row under the finger
	private View childAt(MotionEvent e) {
		int position = activity.playlistView.pointToPosition((int) e.getX(), (int) e.getY());
		if (position == AdapterView.INVALID_POSITION) {
			return null;
		}
		return activity.playlistView.getChildAt(position - activity.playlistView.getFirstVisiblePosition());
	}
}
