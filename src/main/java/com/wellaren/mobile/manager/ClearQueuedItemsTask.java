/*
 * Callable that clears the queued flag on all feed items with one raw SQL update through the
 * manager's FeedItem DAO.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ClearQueuedItemsTask implements Callable<Object> {

	private DatabaseManager manager;

	ClearQueuedItemsTask(DatabaseManager manager) {
		this.manager = manager;
	}

	public final Object call() throws SQLException {
		Dao<FeedItem, String> feedItemDao = manager.dbHelper.getFeedItemDao();

		// Only rows that are still flagged are written.
		feedItemDao.updateRaw("UPDATE FeedItem SET IsQueued = 0 WHERE IsQueued <> 0");
		return null;
	}
}
