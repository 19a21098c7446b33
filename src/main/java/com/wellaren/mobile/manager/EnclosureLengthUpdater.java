/*
 * Writes a new enclosure length onto a single FeedItem row, found by its id, through one raw
 * update that runs when call() is invoked.
 */
package com.wellaren.mobile.manager;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class EnclosureLengthUpdater implements Callable {
	private Integer length;
	private Long feedItemId;
	private DatabaseManager databaseManager;

	EnclosureLengthUpdater(DatabaseManager databaseManager, Integer length, Long feedItemId) {
		this.databaseManager = databaseManager;
		this.length = length;
		this.feedItemId = feedItemId;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		// The length is bound through its toString(), so a null Integer throws
		// NullPointerException before any SQL runs.
		feedItemDao.updateRaw("UPDATE FeedItem SET EnclosureLength = ? WHERE FeedItemId = ?", new String[] { this.length.toString(), String.valueOf(this.feedItemId) });
		return null;
	}
}
