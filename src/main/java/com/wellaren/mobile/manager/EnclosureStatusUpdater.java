/*
 * Sets the enclosure status of one FeedItem row by id when call() runs. Unlike the category-wide
 * updater, it does not skip items already at DownloadCompleted.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class EnclosureStatusUpdater implements Callable {
	private EnclosureStatusEnum enclosureStatus;
	private Long feedItemId;
	private DatabaseManager databaseManager;

	EnclosureStatusUpdater(DatabaseManager databaseManager, EnclosureStatusEnum enclosureStatus, Long feedItemId) {
		this.databaseManager = databaseManager;
		this.enclosureStatus = enclosureStatus;
		this.feedItemId = feedItemId;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		// The status is stored as its toString() text. If no row has this id, nothing changes.
		feedItemDao.updateRaw("UPDATE FeedItem SET EnclosureStatus = ? WHERE FeedItemId = ?", new String[] { this.enclosureStatus.toString(), String.valueOf(this.feedItemId) });
		return null;
	}
}
