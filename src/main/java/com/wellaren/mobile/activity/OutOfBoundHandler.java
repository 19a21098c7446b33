package com.wellaren.mobile.activity;

import com.wellaren.mobile.view.viewflow.ViewFlow.OutOfBoundListener;

// A swipe past the first or the last article goes back to the list
final class OutOfBoundHandler implements OutOfBoundListener {
	private FeedItemDetailActivity activity;

	OutOfBoundHandler(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOutOfBound(boolean end) {
		activity.finish();
	}
}
