/*
 * Pages the activity's current scroll view down on each click. Any error is logged instead of
 * thrown.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

// Scrolls the article down by one screen
final class ScrollDownClickListener implements View.OnClickListener {
	private FeedItemDetailActivity activity;

	ScrollDownClickListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			// scrollView is the page set by the view handlers, so this moves whichever article is
			// current.
			activity.scrollView.pageScroll(View.FOCUS_DOWN);
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}
}
