/*
 * Per-feed counterpart of the global purge: it deletes only this feed's rows flagged IsDeleted =
 * 1, then blanks StreamHash, HTTPLastModified and HTTPETag on that one Feed row.
 */
package com.wellaren.mobile.manager;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class FeedCacheClearer implements Callable {
	private Long feedId;
	private DatabaseManager databaseManager;

	FeedCacheClearer(DatabaseManager databaseManager, Long feedId) {
		this.databaseManager = databaseManager;
		this.feedId = feedId;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		feedItemDao.updateRaw("DELETE FROM FeedItem WHERE IsDeleted = 1 AND FeedId=?", new String[] { String.valueOf(this.feedId) });
		// This runs after the delete. A SQLException from the delete propagates and stops this
		// statement from running.
		feedItemDao.updateRaw("UPDATE Feed SET StreamHash = '', HTTPLastModified = '', HTTPETag = '' WHERE FeedId=?", new String[] { String.valueOf(feedId) });
		return null;
	}
}
