/*
 * onInterceptTouchEvent claims a press that lands on a row's grabber and records its position,
 * view and start y. It also fades the row. onTouchEvent then shifts that view with the finger and
 * scrolls near the edges. On release it restores the row and reports from and to. The two methods
 * share the drag fields, and dragPosition equal to INVALID_POSITION means no drag is running.
 * Without a listener, touches go to the plain ListView.
 */
package com.wellaren.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import point.cours.R;

//ドラッグ＆ドロップで行を並べ替えられるリスト
//行のつまみ（id grabber、無ければ行の先頭の子ビュー）を押して動かし、離した位置で DropListener に知らせる
public class TouchListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;
	private int dragPosition = INVALID_POSITION;
	private View dragView;
	private float startY;

	public TouchListView(Context context) {
		super(context);
	}

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDropListener(DropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				// pointToPosition gives an adapter position but getChildAt wants the index among
				// visible children; position 12 with first visible 10 is child 2.
				View row = getChildAt(position - getFirstVisiblePosition());
				if (row != null && isOnGrabber(row, x)) {
					dragPosition = position;
					dragView = row;
					startY = ev.getY();
					row.setAlpha(0.5f);
					// Returning true takes the gesture, so its later events reach onTouchEvent
					// instead of the list's own scrolling and clicks.
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPosition == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Only the view is moved; the adapter order stays as it is until the listener acts on
			// the drop.
			dragView.setTranslationY(ev.getY() - startY);
			//端に近づいたらスクロール
			int edge = getHeight() / 8;
			// With a height of 800 the edge band is 100 px, and each move inside it scrolls 100 px
			// over 50 ms.
			if (ev.getY() < edge) {
				smoothScrollBy(-edge, 50);
			} else if (ev.getY() > getHeight() - edge) {
				smoothScrollBy(edge, 50);
			}
			break;
		case MotionEvent.ACTION_UP:
			int from = dragPosition;
			endDrag(); //ドラッグ中の行をどかしてから、離した位置の行を探す
			int to = targetPosition((int) ev.getX(), (int) ev.getY());
			// A release back on the starting row, or anywhere in an empty list, reports nothing.
			if (to != INVALID_POSITION && to != from) {
				dropListener.drop(from, to);
			}
			break;
		// A cancelled gesture restores the row without reporting a drop.
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return true;
	}

	private int targetPosition(int x, int y) {
		int position = pointToPosition(x, y);
		if (position != INVALID_POSITION) {
			return position;
		}
		int count = getCount();
		if (count == 0) {
			return INVALID_POSITION;
		}
		// A release above the list maps to the first visible row, and any other miss, below the
		// rows or on a divider, maps to the last visible one, capped at count - 1.
		return y < 0 ? getFirstVisiblePosition() : Math.min(getLastVisiblePosition(), count - 1);
	}

	private void endDrag() {
		if (dragView != null) {
			dragView.setTranslationY(0);
			dragView.setAlpha(1f);
		}
		dragView = null;
		dragPosition = INVALID_POSITION;
	}

	private static boolean isOnGrabber(View row, int x) {
		View grabber = row.findViewById(R.id.grabber);
		if (grabber == null && row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0) {
			grabber = ((ViewGroup) row).getChildAt(0);
		}
		// A hidden or gone grabber, or a row without children, cannot start a drag.
		if (grabber == null || grabber.getVisibility() != VISIBLE) {
			return false;
		}
		int[] rowLoc = new int[2];
		int[] grabLoc = new int[2];
		row.getLocationOnScreen(rowLoc);
		grabber.getLocationOnScreen(grabLoc);
		// Moves the grabber's screen x into list coordinates: its offset within the row plus the
		// row's left; a grabber 16 px into a row at left 0 accepts x from 16 to 16 + width - 1.
		int left = grabLoc[0] - rowLoc[0] + row.getLeft();
		return x >= left && x < left + grabber.getWidth();
	}
}
