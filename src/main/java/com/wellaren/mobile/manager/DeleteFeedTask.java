/*
 * Callable that deletes a feed together with its items, then calls the manager's
 * notifyDataChanged.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.Feed;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class DeleteFeedTask implements Callable<Object> {

	private DatabaseManager manager;
	private Feed feed;

	DeleteFeedTask(DatabaseManager manager, Feed feed) {
		this.manager = manager;
		this.feed = feed;
	}

	public final Object call() throws SQLException {
		// Items are removed first, matched by feed id, so that none is left pointing at a feed row
		// that no longer exists.
		this.manager.dbHelper.getFeedItemDao().updateRaw("DELETE FROM FeedItem WHERE FeedId = ?", feed.getFeedId().toString());
		this.manager.dbHelper.getFeedDao().delete(feed);
		this.manager.notifyDataChanged();
		
		return null;
	}
}
