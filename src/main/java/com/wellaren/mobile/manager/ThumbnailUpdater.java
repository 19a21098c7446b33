/*
 * Sets the Thumbnail column of one FeedItem row, found by its id, when call() runs.
 */
package com.wellaren.mobile.manager;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ThumbnailUpdater implements Callable {
	private String thumbnail;
	private Long feedItemId;
	private DatabaseManager databaseManager;

	ThumbnailUpdater(DatabaseManager databaseManager, String thumbnail, Long feedItemId) {
		this.databaseManager = databaseManager;
		this.thumbnail = thumbnail;
		this.feedItemId = feedItemId;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		// The thumbnail is bound exactly as passed, without the null filtering that the list
		// updater applies.
		feedItemDao.updateRaw("UPDATE FeedItem SET Thumbnail = ? WHERE FeedItemId = ?", new String[] { this.thumbnail, String.valueOf(this.feedItemId) });
		return null;
	}
}
