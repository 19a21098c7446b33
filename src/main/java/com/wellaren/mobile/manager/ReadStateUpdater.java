/*
 * Writes a FeedItem's read flag as 1 or 0, then recounts its feed through
 * DatabaseManager.updateFeedCounts, in that order within one call().
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ReadStateUpdater implements Callable {
	private boolean read;
	private FeedItem feedItem;
	private DatabaseManager databaseManager;

	ReadStateUpdater(DatabaseManager databaseManager, boolean read, FeedItem feedItem) {
		this.databaseManager = databaseManager;
		this.read = read;
		this.feedItem = feedItem;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		feedItemDao.updateRaw("UPDATE FeedItem SET IsRead = ? WHERE FeedItemId = ?", new String[] { this.read ? "1" : "0", String.valueOf(this.feedItem.getFeedItemId()) });
		// The feed id is taken from the item's Feed, so the item must have a Feed set. The recount
		// runs even when the stored flag already matched.
		this.databaseManager.updateFeedCounts(this.feedItem.getFeed().getFeedId());
		return null;
	}
}
