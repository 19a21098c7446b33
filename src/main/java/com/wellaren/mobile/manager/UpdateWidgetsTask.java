/*
 * Background task that updates every placed widget of this app's WidgetProvider, using the context
 * held in the given WidgetContext.
 */
package com.wellaren.mobile.manager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.wellaren.mobile.provider.WidgetProvider;
import com.wellaren.mobile.util.BackgroundTask;

final class UpdateWidgetsTask extends BackgroundTask {

	private WidgetContext widgetContext;

	UpdateWidgetsTask(WidgetContext widgetContext)
	{
		this.widgetContext = widgetContext;
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params) 
	{
		ComponentName componentName = new ComponentName(widgetContext.context, WidgetProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(widgetContext.context);
		// The loop fetches all widget ids bound to the provider and updates each in turn. When no
		// widgets are placed, the array is empty and nothing is updated.
		int[] ids = manager.getAppWidgetIds(componentName);
		for (int id : ids) {
			WidgetProvider.updateWidget(widgetContext.context, manager, id, 0);
		}

		return null;
	}
}
