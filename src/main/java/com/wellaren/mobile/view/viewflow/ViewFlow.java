/*
 * Keeps at most three adapter views in loadedViews, laid side by side at multiples of its width,
 * and scrolls so that the one at currentBufferIndex fills it. setSelection and reload rebuild this
 * buffer with fillViews. A drag scrolls directly, and on release snapToScreen starts a Scroller
 * animation; when it ends, computeScroll calls switchPage to shift the buffer by one page. Views
 * that drop out of the buffer go back to the adapter as convertView for the page that replaces
 * them. The indicator and the listeners hear of each new selection, and the indicator also hears
 * of each scroll.
 */
package com.wellaren.mobile.view.viewflow;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

// A horizontal pager over an adapter: one page fills the view, a swipe moves to the previous or next one.
// It holds the selected page and its two neighbours, and hands the page that leaves them back to the adapter.
public class ViewFlow extends AdapterView<Adapter> {

	// Told when another page becomes the selected one
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	// Told when the adapter has built a page
	public interface ViewAddListener {
		void onViewAdded(View view, int position);
	}

	// Told when a swipe goes past the first or the last page (end: past the last one)
	public interface OutOfBoundListener {
		void onOutOfBound(boolean end);
	}

	// Told when a position outside the adapter is asked for
	public interface ViewOutOfBoundListener {
		void onSwitchOutOfBound(int position);
	}

	private static final int SNAP_VELOCITY = 1000;

	/**
	 * In adapter order: the selected page and whichever neighbours exist. Entry 0 holds adapter
	 * position currentAdapterIndex - currentBufferIndex.
	 */
	private final LinkedList<View> loadedViews = new LinkedList<View>();
	/**
	 * Where the selected page sits in loadedViews (0 or 1 after a fill); -1 while there is no
	 * page.
	 */
	private int currentBufferIndex = -1;
	private int currentAdapterIndex = -1;
	/**
	 * Buffer index the running snap heads for; -1 when none is pending. computeScroll reads it
	 * once the animation ends and resets it.
	 */
	private int nextScreen = -1;
	private Adapter adapter;
	private DataSetObserver dataSetObserver;
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int maximumVelocity;
	private float lastMotionX;
	private float lastMotionY;
	/**
	 * True while a horizontal drag owns the gesture; onLayout leaves the scroll alone meanwhile.
	 */
	private boolean dragging;
	private LineFlowIndicator flowIndicator;
	private ViewSwitchListener viewSwitchListener;
	private ViewAddListener viewAddListener;
	private OutOfBoundListener outOfBoundListener;
	private ViewOutOfBoundListener viewOutOfBoundListener;

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		scroller = new Scroller(getContext());
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
		dataSetObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				reload();
			}

			@Override
			public void onInvalidated() {
				reload();
			}
		};
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		viewSwitchListener = listener;
	}

	public void setOnViewAddListener(ViewAddListener listener) {
		viewAddListener = listener;
	}

	public void setOnOutOfBoundListener(OutOfBoundListener listener) {
		outOfBoundListener = listener;
	}

	public void setOnViewSwitchOutOfBoundListener(ViewOutOfBoundListener listener) {
		viewOutOfBoundListener = listener;
	}

	public void setFlowIndicator(LineFlowIndicator indicator) {
		flowIndicator = indicator;
		// The indicator gets a reference back to this view.
		if (flowIndicator != null) {
			flowIndicator.setViewFlow(this);
		}
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	// Pages are built when a position is selected
	@Override
	public void setAdapter(Adapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataSetObserver);
		}
		adapter = newAdapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
	}

	@Override
	public View getSelectedView() {
		// Bounds-checked, so this is null before the first fill and after the adapter became
		// empty.
		return currentBufferIndex >= 0 && currentBufferIndex < loadedViews.size() ? loadedViews.get(currentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return currentAdapterIndex;
	}

	public int getViewsCount() {
		return adapter != null ? adapter.getCount() : 0;
	}

	@Override
	public void setSelection(int position) {
		if (adapter == null) {
			return;
		}
		// An out-of-range position only notifies the listener; the pages and the selection stay as
		// they were.
		if (position < 0 || position >= adapter.getCount()) {
			if (viewOutOfBoundListener != null) {
				viewOutOfBoundListener.onSwitchOutOfBound(position);
			}
			return;
		}
		// Stops any running snap and drops a pending switch, so computeScroll cannot later shift
		// the freshly built buffer.
		scroller.forceFinished(true);
		nextScreen = -1;
		fillViews(position);
		if (flowIndicator != null) {
			flowIndicator.onSwitched(getSelectedView(), currentAdapterIndex);
		}
		if (viewSwitchListener != null) {
			viewSwitchListener.onSwitched(getSelectedView(), currentAdapterIndex);
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		requestLayout();
	}

	// The adapter's data changed: build the pages again around the same position
	private void reload() {
		int count = adapter != null ? adapter.getCount() : 0;
		if (count == 0) {
			removeAllViewsInLayout();
			loadedViews.clear();
			currentBufferIndex = -1;
			currentAdapterIndex = -1;
			requestLayout();
		}
		else if (currentAdapterIndex >= 0 && currentAdapterIndex < count) {
			fillViews(currentAdapterIndex);
		}
		else {
			// no page yet, or the selected one is gone: select the nearest, telling the indicator and the listener
			setSelection(Math.max(0, Math.min(currentAdapterIndex, count - 1)));
		}
	}

	private void fillViews(int position) {
		// The old pages are kept so the adapter can reuse them; poll returns null once they run
		// out, and getView then builds a new view.
		LinkedList<View> recycled = new LinkedList<View>(loadedViews);
		removeAllViewsInLayout();
		loadedViews.clear();
		currentAdapterIndex = position;
		// Loads the position and its existing neighbours: position 2 of 5 loads 1, 2 and 3;
		// position 0 loads 0 and 1; position 4 loads 3 and 4; a single item loads only 0.
		for (int index = Math.max(0, position - 1); index <= Math.min(adapter.getCount() - 1, position + 1); index++) {
			loadedViews.addLast(makeView(index, recycled.poll(), -1));
		}
		// The selected page is second in the buffer unless it is adapter position 0, which has no
		// page before it.
		currentBufferIndex = position > 0 ? 1 : 0;
		requestLayout();
		// Before the first layout the width is 0; onLayout scrolls to the selected page again once
		// the width is known.
		scrollTo(currentBufferIndex * getWidth(), 0);
		invalidate();
	}

	private View makeView(int position, View convertView, int childIndex) {
		View view = adapter.getView(position, convertView, this);
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Child index -1 appends and 0 inserts at the front, matching addLast and addFirst on
		// loadedViews; layout is requested by the callers.
		addViewInLayout(view, childIndex, params, true);
		if (viewAddListener != null) {
			viewAddListener.onViewAdded(view, position);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every page is measured to exactly the flow's own size, so each one fills it.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int index = 0; index < getChildCount(); index++) {
			getChildAt(index).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		for (int index = 0; index < loadedViews.size(); index++) {
			View child = loadedViews.get(index);
			if (child.getVisibility() != View.GONE) {
				// Page i spans x from i times the width to i+1 times the width.
				child.layout(index * width, 0, (index + 1) * width, child.getMeasuredHeight());
			}
		}
		// Puts the selected page back in view after a layout, unless a snap is animating or a drag
		// is under way.
		if (scroller.isFinished() && !dragging) {
			scrollTo(Math.max(currentBufferIndex, 0) * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = event.getX();
			lastMotionY = event.getY();
			// A touch during a snap animation takes the gesture at once, so the moving page can be
			// caught.
			dragging = !scroller.isFinished();
			trackVelocity(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(event);
			float dx = Math.abs(event.getX() - lastMotionX);
			float dy = Math.abs(event.getY() - lastMotionY);
			// A drag starts only past the touch slop and when more horizontal than vertical, so
			// vertically scrolling pages keep their own gestures.
			if (!dragging && dx > touchSlop && dx > dy) {
				dragging = true;
				lastMotionX = event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent instead of the pages.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no pages the touch is not consumed.
		if (getChildCount() == 0) {
			return false;
		}
		trackVelocity(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = event.getX();
			lastMotionY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - lastMotionX) > touchSlop) {
				dragging = true;
				lastMotionX = event.getX();
			}
			if (dragging) {
				// A finger moving left gives a positive delta and scrolls toward the next page;
				// the target is clamped to the loaded pages.
				int deltaX = (int) (lastMotionX - event.getX());
				lastMotionX = event.getX();
				int maxScroll = (loadedViews.size() - 1) * getWidth();
				int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
				scrollTo(target, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Velocity in pixels per second, capped at the platform's maximum fling velocity.
				velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity means the finger moved right, toward the previous page; a
				// fling needs more than 1000 px/s.
				if (velocityX > SNAP_VELOCITY && currentBufferIndex > 0) {
					snapToScreen(currentBufferIndex - 1);
				}
				else if (velocityX < -SNAP_VELOCITY && currentBufferIndex < loadedViews.size() - 1) {
					snapToScreen(currentBufferIndex + 1);
				}
				else {
					if (outOfBoundListener != null) {
						// A fling toward a page that does not exist, before the first or after the
						// last adapter position.
						if (velocityX > SNAP_VELOCITY && currentAdapterIndex == 0) {
							outOfBoundListener.onOutOfBound(false);
						}
						else if (velocityX < -SNAP_VELOCITY && currentAdapterIndex == adapter.getCount() - 1) {
							outOfBoundListener.onOutOfBound(true);
						}
					}
					int width = Math.max(getWidth(), 1);
					// Snaps to the nearest page: with a width of 480 and scrollX 250, (250 + 240)
					// / 480 gives page 1.
					snapToScreen((getScrollX() + width / 2) / width);
				}
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A cancelled drag returns to the selected page.
				snapToScreen(currentBufferIndex);
			}
			endDrag();
			break;
		}
		return true;
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, loadedViews.size() - 1));
		nextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is twice the distance in ms, at most 600: a 200 px move takes 400 ms, a 480
		// px one 600 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.min(Math.abs(delta) * 2, 600));
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame moves the scroll and asks for another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		else if (nextScreen != -1) {
			// Measured from the selected page; 0 means the snap returned to it and nothing
			// changes.
			int direction = nextScreen - currentBufferIndex;
			nextScreen = -1;
			if (direction != 0) {
				switchPage(direction);
			}
		}
	}

	// The swipe ended on a neighbour: it becomes the selected page, and the buffer moves by one
	private void switchPage(int direction) {
		// Forward example: buffer [4,5,6] with 5 selected at index 1; after +1, page 4 is dropped,
		// 6 sits at index 1, and if 7 exists it is built from 4's view, giving [5,6,7]. From [0,1]
		// at index 0, nothing is dropped and page 2 is appended, giving [0,1,2].
		int count = adapter.getCount();
		currentAdapterIndex += direction;
		currentBufferIndex += direction;
		View recycled = null;
		if (direction > 0) {
			if (currentBufferIndex > 1) {
				recycled = loadedViews.removeFirst();
				removeViewInLayout(recycled);
				currentBufferIndex--;
			}
			if (currentAdapterIndex + 1 < count && currentBufferIndex == loadedViews.size() - 1) {
				loadedViews.addLast(makeView(currentAdapterIndex + 1, recycled, -1));
			}
		}
		else {
			// Backward example: [4,5,6] with 5 selected; after -1, page 6 is dropped, 4 sits at
			// index 0, and if 3 exists it is put at the front from 6's view and the index moves
			// back to 1, giving [3,4,5].
			if (loadedViews.size() - 1 - currentBufferIndex > 1) {
				recycled = loadedViews.removeLast();
				removeViewInLayout(recycled);
			}
			if (currentAdapterIndex - 1 >= 0 && currentBufferIndex == 0) {
				loadedViews.addFirst(makeView(currentAdapterIndex - 1, recycled, 0));
				currentBufferIndex++;
			}
		}
		requestLayout();
		// Keeps the new selected page in view after the buffer shifted, so the switch shows no
		// jump.
		scrollTo(currentBufferIndex * getWidth(), 0);
		if (flowIndicator != null) {
			flowIndicator.onSwitched(getSelectedView(), currentAdapterIndex);
		}
		if (viewSwitchListener != null) {
			viewSwitchListener.onSwitched(getSelectedView(), currentAdapterIndex);
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (flowIndicator != null) {
			// The offset is relative to the selected page: negative while dragged toward the
			// previous page, positive toward the next.
			flowIndicator.onScrolled(h - Math.max(currentBufferIndex, 0) * getWidth());
		}
	}
}
