/*
 * Stores the two chosen age indexes, then scans every item in a background task and collects the
 * ids that are too old. It purges them in one call, then closes the screen.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.ArrayList;
import java.util.List;

// Clean up: deletes for good the unread and the read articles older than the ages chosen; starred articles are kept
final class OkClickListener implements View.OnClickListener {
	// the ages of res/values/arrays.xml clean_up_entries, in days (0: never)
	private static final int[] DAYS = { 0, 1, 3, 7, 14, 30 };
	/**
	 * Milliseconds in a day. The L keeps the whole product in long arithmetic.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private CleanUpActivity activity;

	OkClickListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.appContext.preferences.setCleanUpUnreadIndex(activity.unreadIndex);
		activity.appContext.preferences.setCleanUpReadIndex(activity.readIndex);
		final long now = System.currentTimeMillis();
		// The indexes come from the spinners and must lie within DAYS, or the lookup throws before
		// the task starts.
		final long unreadDays = DAYS[activity.unreadIndex];
		final long readDays = DAYS[activity.readIndex];
		new BackgroundTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				try {
					List<Long> ids = new ArrayList<Long>();
					for (FeedItem item : activity.appContext.dataManager.getAllFeedItems()) {
						// Example: an unread item with unreadIndex 3 gets 7 days, so it goes if it
						// was published before now - 7 * DAY, that is now - 604800000 ms.
						long days = item.getIsRead() ? readDays : unreadDays;
						// A days value of 0 keeps every item of that kind. Starred items are
						// spared only while the keep-starred preference is on.
						if (days > 0 && !(item.getIsStar() && activity.appContext.preferences.isKeepStarred()) && item.getPubDate().getTime() < now - days * DAY) {
							ids.add(item.getFeedItemId());
						}
					}
					// An empty list skips the purge call altogether.
					if (!ids.isEmpty()) {
						activity.appContext.dataManager.purgeFeedItems(ids);
					}
				} catch (Exception e) {
					LogUtils.logError(e);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The screen closes even after a failure, because errors are caught inside
				// doInBackground.
				activity.finish();
			}
		}.execute();
	}
}
