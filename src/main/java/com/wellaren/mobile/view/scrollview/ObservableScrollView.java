/*
 * Overrides onScrollChanged to pass each change of scroll position to a single listener, after
 * ScrollView has handled it. With no listener set, it behaves as a plain ScrollView.
 */
package com.wellaren.mobile.view.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

// A ScrollView that tells its listener when it scrolls (the article page)
public class ObservableScrollView extends ScrollView {

	private OnScrollViewListener onScrollViewListener;

	public ObservableScrollView(Context context) {
		super(context);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A later call replaces the listener, and null stops the reports.
	 */
	public void setOnScrollViewListener(OnScrollViewListener onScrollViewListener) {
		this.onScrollViewListener = onScrollViewListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (onScrollViewListener != null) {
			onScrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
