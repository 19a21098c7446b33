package com.wellaren.mobile.activity;

import android.widget.Toast;

import com.wellaren.mobile.view.viewflow.ViewFlow.ViewOutOfBoundListener;

import point.cours.R;

// Previous or next was asked for past the first or the last article: the article stays, the user is told
final class OutOfBoundViewListener implements ViewOutOfBoundListener {
	private FeedItemDetailActivity activity;

	OutOfBoundViewListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSwitchOutOfBound(int position) {
		Toast.makeText(activity, R.string.no_items, Toast.LENGTH_SHORT).show();
	}
}
