/*
 * Deletes every FeedItem row flagged IsDeleted = 1 across all feeds, then blanks StreamHash,
 * HTTPLastModified and HTTPETag on every Feed row. Both statements run in that order within one
 * call().
 */
package com.wellaren.mobile.manager;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class DeletedItemsPurger implements Callable {

	private DatabaseManager databaseManager;

	DeletedItemsPurger(DatabaseManager databaseManager) {
		this.databaseManager = databaseManager;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		feedItemDao.updateRaw("DELETE FROM FeedItem WHERE IsDeleted = 1");
		feedItemDao.updateRaw("UPDATE Feed SET StreamHash = '', HTTPLastModified = '', HTTPETag = ''");
		return null;
	}
}
