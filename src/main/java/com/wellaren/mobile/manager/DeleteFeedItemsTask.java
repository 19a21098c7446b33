/*
 * Deletes the given feed items by primary key, one DAO call per id, then tells the DatabaseManager
 * that its data changed; the manager and the id list come in through the constructor.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class DeleteFeedItemsTask implements Callable<Object> {
	@Override
	public Object call() throws SQLException {
		
		Dao<FeedItem, Long> feedItemDao = this.databaseManager.dbHelper.getFeedItemDao(); 
		
		for (Long id : this.feedItemIds) {
			feedItemDao.deleteById(id);
		}

		// This runs once, and only after every delete succeeded, because an SQLException ends call
		// first.
		this.databaseManager.notifyDataChanged();

		return null;
	}		

	private DatabaseManager databaseManager;
	private List<Long> feedItemIds;

	DeleteFeedItemsTask(DatabaseManager databaseManager, List feedItemIds) {
		this.databaseManager = databaseManager;
		this.feedItemIds = feedItemIds;
	}
}
