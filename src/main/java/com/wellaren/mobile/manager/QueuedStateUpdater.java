/*
 * Stores whether one FeedItem is queued, as 1 or 0 in IsQueued, keyed by the item's id. Unlike the
 * read and delete updaters, it does not recount the feed afterwards.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class QueuedStateUpdater implements Callable {
	private boolean queued;
	private FeedItem feedItem;
	private DatabaseManager databaseManager;

	QueuedStateUpdater(DatabaseManager databaseManager, boolean queued, FeedItem feedItem) {
		this.databaseManager = databaseManager;
		this.queued = queued;
		this.feedItem = feedItem;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		// true binds "1" and false binds "0". The item's id is read at call time, not at
		// construction.
		feedItemDao.updateRaw("UPDATE FeedItem SET IsQueued = ? WHERE FeedItemId = ?", new String[] { this.queued ? "1" : "0", String.valueOf(this.feedItem.getFeedItemId()) });
		return null;
	}
}
