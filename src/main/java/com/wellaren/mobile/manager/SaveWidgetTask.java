/*
 * Callable that saves a widget by deleting any row with the same widget id and then inserting the
 * widget, returning null.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.Widget;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class SaveWidgetTask implements Callable<Object> {

	private DatabaseManager manager;
	private Widget widget;

	SaveWidgetTask(DatabaseManager manager, Widget widget) {
		this.manager = manager;
		this.widget = widget;
	}

	public final Object call() throws SQLException {
		Dao<Widget, Long> widgetDao = manager.dbHelper.getWidgetDao();

		// The delete runs first so that create does not collide with an existing row. A missing
		// row is not an error here.
		widgetDao.deleteById(widget.getWidgetId());
		widgetDao.create(widget);

		return null;
	}
}
