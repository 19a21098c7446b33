/*
 * Sets the enclosure status of every item in one category's feeds, as a Callable whose call() runs
 * a single raw SQL update and returns null. Items already at DownloadCompleted are left untouched.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class CategoryEnclosureStatusUpdater implements Callable {
	private Category category;
	private EnclosureStatusEnum enclosureStatus;
	private DatabaseManager databaseManager;

	CategoryEnclosureStatusUpdater(DatabaseManager databaseManager, EnclosureStatusEnum enclosureStatus, Category category) {
		this.databaseManager = databaseManager;
		this.enclosureStatus = enclosureStatus;
		this.category = category;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
		// The subquery selects the category's feeds, and the last condition keeps completed
		// downloads as they are. Both status values are bound as their toString() text.
		feedItemDao.updateRaw(
				"UPDATE FeedItem SET EnclosureStatus = ? WHERE FeedId IN (SELECT FeedId FROM Feed WHERE CategoryId = ?) AND EnclosureStatus <> ?",
				new String[] { this.enclosureStatus.toString(), String.valueOf(this.category.getCategoryId()),
						EnclosureStatusEnum.DownloadCompleted.toString() });
		return null;
	}
}
