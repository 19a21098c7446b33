package com.wellaren.mobile.view.scrollview;

// Told each time an ObservableScrollView scrolls
public interface OnScrollViewListener {

	void onScrollChanged(ObservableScrollView view, int x, int y, int oldx, int oldy);
}
