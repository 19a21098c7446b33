/*
 * Runs when the pager settles on another page. It updates the activity's index, item and scroll
 * view, and marks the item read in memory and in storage. It then refreshes the star and article
 * buttons, the title bar, the gallery and the rating reminder.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.scrollview.ObservableScrollView;
import com.wellaren.mobile.view.viewflow.ViewFlow.ViewSwitchListener;

import point.cours.R;

// Another article is shown: it becomes the current one and is marked read
final class ViewSwitchHandler implements ViewSwitchListener {
	private FeedItemDetailActivity activity;

	ViewSwitchHandler(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSwitched(View view, int position) {
		try {
			activity.currentIndex = position;
			// The position indexes the shared appContext.feedItems list, which has to match the
			// pages of the flow.
			activity.feedItem = (FeedItem) activity.appContext.feedItems.get(position);
			activity.scrollView = (ObservableScrollView) view;
			// Only unread items are written, so switching back to an article already read causes
			// no storage write.
			if (!activity.feedItem.getIsRead()) {
				activity.feedItem.setIsRead(true);
				activity.appContext.dataManager.setItemRead(activity.feedItem, true);
			}

			ImageButton starButton = (ImageButton) activity.findViewById(R.id.title_button_star);
			starButton.setImageResource(activity.feedItem.getIsStar() ? R.drawable.ic_bar_star_on : R.drawable.ic_bar_star_off);
			ImageView articleButton = (ImageView) activity.findViewById(R.id.title_button_article);
			// The button shows the other mode: the feed icon while the article view is shown, the
			// article icon otherwise.
			articleButton.setImageResource(activity.feedItem.getDisplayMode() == FeedItem.DisplayModeEnum.Article ? R.drawable.ic_bar_feed : R.drawable.ic_bar_article);

			FeedItemDetailActivity.updateTitleBar(activity);
			activity.updateGallery();
			FeedItemDetailActivity.checkRatingReminder(activity);
		}
		catch (Exception ex) {
			// A failure partway through leaves the fields set before it updated.
			LogUtils.logError(ex);
		}
	}
}
