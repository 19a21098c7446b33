/*
 * Persists the QueueOrder value held by each FeedItem in the given list. When call() runs, it
 * issues one raw update per item, in list order.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

final class QueueOrderUpdater implements Callable {
	private List queueList;
	private DatabaseManager databaseManager;

	QueueOrderUpdater(DatabaseManager databaseManager, List queueList) {
		this.databaseManager = databaseManager;
		this.queueList = queueList;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();

		// An empty list issues no statements. Every element is cast to FeedItem, so any other type
		// throws ClassCastException partway through.
		Iterator iterator = this.queueList.iterator();
		while (iterator.hasNext()) {
			FeedItem feedItem = (FeedItem) iterator.next();
			// Values come from the in-memory objects. For example, an item with QueueOrder 3 and
			// id 42 binds "3" and "42".
			feedItemDao.updateRaw("UPDATE FeedItem SET QueueOrder = ? WHERE FeedItemId = ?", new String[] { String.valueOf(feedItem.getQueueOrder()), String.valueOf(feedItem.getFeedItemId()) });
		}
		return null;
	}
}
