/*
 * Pages the activity's current scroll view up on each click. Any error is logged instead of
 * thrown.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

// Scrolls the article up by one screen
final class ScrollUpClickListener implements View.OnClickListener {
	private FeedItemDetailActivity activity;

	ScrollUpClickListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			// scrollView is the page set by the view handlers, so this moves whichever article is
			// current.
			activity.scrollView.pageScroll(View.FOCUS_UP);
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}
}
