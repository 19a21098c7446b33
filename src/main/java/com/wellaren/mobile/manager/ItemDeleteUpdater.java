/*
 * Marks one FeedItem as deleted, then recomputes its feed's counts through
 * DatabaseManager.updateFeedCounts. The recount always follows the flag update.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ItemDeleteUpdater implements Callable {
	private boolean deleted;
	private FeedItem feedItem;
	private DatabaseManager databaseManager;

	ItemDeleteUpdater(DatabaseManager databaseManager, FeedItem feedItem) {
		this.databaseManager = databaseManager;
		// The constructor always sets this to true, so call() binds "1" for both placeholders.
		deleted = true;
		this.feedItem = feedItem;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		// The IsDeleted <> ? guard makes the statement a no-op for a row already in the target
		// state. The feed recount below still runs.
		feedItemDao.updateRaw("UPDATE FeedItem SET IsDeleted = ? WHERE IsDeleted <> ? AND FeedItemId = ?", new String[] { this.deleted ? "1" : "0",
				this.deleted ? "1" : "0", String.valueOf(this.feedItem.getFeedItemId()) });

		this.databaseManager.updateFeedCounts(this.feedItem.getFeed().getFeedId());
		return null;
	}
}
