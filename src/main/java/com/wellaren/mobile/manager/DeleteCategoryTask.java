/*
 * Callable that deletes a category: it first reassigns the category's feeds to category id "0",
 * then removes the category row, and returns null.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class DeleteCategoryTask implements Callable<Object> {

	private DatabaseManager manager;
	private Category category;

	DeleteCategoryTask(DatabaseManager manager, Category category) {
		this.manager = manager;
		this.category = category;
	}

	public final Object call() throws SQLException {
		Dao<Feed, String> feedDao = manager.dbHelper.getFeedDao();

		// Feeds are moved off the category before the delete so that none is left referencing the
		// removed row. Both ids are bound as strings.
		feedDao.updateRaw("UPDATE Feed SET CategoryId = ? WHERE CategoryId = ?", "0", category.getCategoryId().toString());
		manager.dbHelper.getCategoryDao().delete(category);
		return null;
	}
}
