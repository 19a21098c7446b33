/*
 * Wires a freshly built article page into the detail activity: content taps, the shared podcast
 * listener and scroll events all go to the activity.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.scrollview.ObservableScrollView;
import com.wellaren.mobile.view.viewflow.ViewFlow.ViewAddListener;

import point.cours.R;

// An article page was built: its texts, podcast button and scrolling answer the activity
final class ViewAddHandler implements ViewAddListener {
	private FeedItemDetailActivity activity;

	ViewAddHandler(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onViewAdded(View view, int position) {
		try {
			FeedItemDetailActivity.setContentClickListeners(activity, view);
			view.findViewById(R.id.feeditem_detail_podcast).setOnClickListener(activity.podcastClickListener);
			// Each page view must itself be an ObservableScrollView. Any other view throws here,
			// and the error is only logged.
			ObservableScrollView pageScrollView = (ObservableScrollView) view;
			pageScrollView.setOnScrollViewListener(activity);
			// Only the page at the current index becomes the target of the scroll buttons, so
			// pages built for other positions do not take it over.
			if (position == activity.currentIndex) {
				activity.scrollView = pageScrollView;
			}
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}
}
