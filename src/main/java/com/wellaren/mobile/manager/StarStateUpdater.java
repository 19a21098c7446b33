/*
 * Stores the starred flag for one item id as IsStar 1 or 0 when call() runs, then returns null.
 */
package com.wellaren.mobile.manager;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class StarStateUpdater implements Callable {
	private boolean starred;
	/**
	 * This is a primitive id rather than a FeedItem, so it cannot be null. An id with no matching
	 * row leaves the table unchanged.
	 */
	private long feedItemId;
	private DatabaseManager databaseManager;

	StarStateUpdater(DatabaseManager databaseManager, boolean starred, long feedItemId) {
		this.databaseManager = databaseManager;
		this.starred = starred;
		this.feedItemId = feedItemId;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		feedItemDao.updateRaw("UPDATE FeedItem SET IsStar = ? WHERE FeedItemId = ?", new String[] { this.starred ? "1" : "0", String.valueOf(this.feedItemId) });
		return null;
	}
}
