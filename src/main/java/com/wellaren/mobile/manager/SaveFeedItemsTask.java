/*
 * Callable that inserts feed items one at a time through the manager's FeedItem DAO, giving any
 * item without a cache guid a random UUID. A failure on one item is logged and skipped, so the
 * later items are still tried and call returns null.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util2.LogUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

final class SaveFeedItemsTask implements Callable<Object> {

	private DatabaseManager manager;
	private List<FeedItem> feedItems;

	SaveFeedItemsTask(DatabaseManager manager, List<FeedItem> feedItems) {
		this.manager = manager;
		this.feedItems = feedItems;
	}

	private Object insertFeedItems() throws SQLException
	{
		Dao<FeedItem, String> feedItemDao = manager.dbHelper.getFeedItemDao();
		
		for (FeedItem feedItem : feedItems)
		{
			// Existing guids are kept, and the item object is changed in place.
			if (feedItem.getCacheGuid() == null)
				feedItem.setCacheGuid(UUID.randomUUID().toString());
			
			try {
				// A row count other than 1 is raised as an exception so that it is logged the same
				// way as a DAO error.
				if (feedItemDao.create(feedItem) != 1)
					throw new Exception("Failed on: feedItemDao.create(feedItem) != 1");
			} catch (Exception ex) {
				LogUtils.logError(ex);
			}
		}
		
		return null;
	}
	
	public final Object call() throws SQLException {
		return insertFeedItems();
	}
}
