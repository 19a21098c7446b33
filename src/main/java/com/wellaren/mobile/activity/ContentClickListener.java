/*
 * Flips one visibility flag on the detail activity, chosen by the detail-mode preference, then
 * asks the activity to redraw the matching part.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.context.FeedItemDetailMode;
import com.wellaren.mobile.util2.LogUtils;

// A tap on the article shows or hides the gallery or the toolbar
final class ContentClickListener implements View.OnClickListener {
	private FeedItemDetailActivity activity;

	ContentClickListener(FeedItemDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Any other mode makes the tap do nothing. Errors are logged, so the click never throws.
		try {
			if (activity.appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Thumbnail) {
				// Each tap flips the flag, so a second tap returns to the first state.
				activity.galleryVisible = !activity.galleryVisible;
				activity.updateGallery();
			}
			else if (activity.appContext.preferences.getFeedItemDetailMode() == FeedItemDetailMode.Toolbar) {
				activity.toolbarVisible = !activity.toolbarVisible;
				activity.updateToolbar();
			}
		}
		catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}
}
