/*
 * Copies the Thumbnail value of each FeedItem in the list into its database row. When call() runs,
 * it issues one raw update per item.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

final class ThumbnailListUpdater implements Callable {
	private List feedItemList;
	private DatabaseManager databaseManager;

	ThumbnailListUpdater(DatabaseManager databaseManager, List feedItemList) {
		this.databaseManager = databaseManager;
		this.feedItemList = feedItemList;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();

		Iterator iterator = this.feedItemList.iterator();
		while (iterator.hasNext()) {
			FeedItem feedItem = (FeedItem) iterator.next();
			// Items with a null thumbnail are skipped, which keeps their stored value instead of
			// overwriting it. For example, with three items of which one has no thumbnail, two
			// updates run.
			if (feedItem.getThumbnail() != null) {
				feedItemDao.updateRaw("UPDATE FeedItem SET Thumbnail = ? WHERE FeedItemId = ?", new String[] { feedItem.getThumbnail(), String.valueOf(feedItem.getFeedItemId()) });
			}
		}
		return null;
	}
}
