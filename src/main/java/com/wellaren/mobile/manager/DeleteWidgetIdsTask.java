/*
 * Removes the Widget rows whose WidgetId column matches each given id, using one raw parameterized
 * DELETE per id; unlike feed-item deletion, it does not notify the DatabaseManager.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.Widget;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class DeleteWidgetIdsTask implements Callable<Object> {
	@Override
	public Object call() throws SQLException {
		Dao<Widget, Long> appWidgetDao = this.databaseManager.dbHelper.getWidgetDao(); 
		
		for (Long appWidgetId : this.widgetIds) {
			// longValue unboxes the id, so a null entry throws here and the ids after it are not
			// deleted.
			appWidgetDao.executeRaw("DELETE FROM Widget WHERE WidgetId = ?", String.valueOf(appWidgetId.longValue()));
		}
		
		return null;
	}		

	private DatabaseManager databaseManager;
	private List<Long> widgetIds;

	DeleteWidgetIdsTask(DatabaseManager databaseManager, List widgetIds) {
		this.databaseManager = databaseManager;
		this.widgetIds = widgetIds;
	}
}
