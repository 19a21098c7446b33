/*
 * Deletes the given Widget objects in two passes: first a raw DELETE on each widget's WidgetId
 * column, then the DAO's delete of the whole list by its ORM id.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.Widget;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;

final class DeleteWidgetsTask implements Callable<Object> {
	@Override
	public Object call() throws SQLException {
		Dao<Widget, Long> appWidgetDao = this.databaseManager.dbHelper.getWidgetDao(); 
		
		for (Widget w : this.widgets) {
			appWidgetDao.executeRaw("DELETE FROM Widget WHERE WidgetId = ?", String.valueOf(w.getWidgetId()));
		}
		
		// The batch delete runs only if every raw delete above succeeded, since an SQLException
		// ends call first.
		appWidgetDao.delete(this.widgets);
		return null;
	}		

	private DatabaseManager databaseManager;
	private List<Widget> widgets;

	DeleteWidgetsTask(DatabaseManager databaseManager, List widgets) {
		this.databaseManager = databaseManager;
		this.widgets = widgets;
	}
}
