/*
 * Saves the widget configuration. It takes the first selected feed in the widget adapter and saves
 * a Widget record that links the activity's appWidgetId to that feed at position 0. It then
 * returns RESULT_OK with the app-widget id extra, pushes an immediate update through
 * WidgetProvider and finishes. With no feed selected it returns early, leaving RESULT_CANCELED and
 * the screen open, and exceptions are logged and shown as a generic error toast.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.Widget;
import com.wellaren.mobile.provider.WidgetProvider;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class WidgetSaveClickListener implements View.OnClickListener {
    private WidgetConfigureActivity widgetConfigureActivity;

	WidgetSaveClickListener(WidgetConfigureActivity widgetConfigureActivity) {
		this.widgetConfigureActivity = widgetConfigureActivity;
	}

	@Override
	public final void onClick(View v) {
        final Context context = v.getContext();
        Widget widget = null;
        try {
            // Set result to cancel first in case we haven't already save...
            widgetConfigureActivity.setResult(Activity.RESULT_CANCELED);

            // Save current selected feed...
            int count = widgetConfigureActivity.widgetAdapter.getCount();
            for (int i=0;i<count; i++) {
                Feed feed = (Feed)widgetConfigureActivity.widgetAdapter.getItem(i);
                if (!feed.getIsSelected()) continue;
                widget = new Widget();
                widget.setWidgetId((long)widgetConfigureActivity.appWidgetId);
                widget.setFeedId(feed.getFeedId());
                widget.setPosition((long)0);
                widgetConfigureActivity.appContext.dataManager.saveWidget(widget);
                // Only the first selected feed is saved; the select listener keeps at most one
                // feed selected anyway.
                break;
            }
            
            // verify that... we picked a feed!
            if (widget == null) {
            	// Returning here keeps the activity open, so the user can pick a feed and press
            	// save again.
            	return;
            }
            
            // Make sure we pass back the original appWidgetId
            Intent resultValue = new Intent();
            // The result Intent carries EXTRA_APPWIDGET_ID, which the app-widget host expects back
            // from a configuration activity before it places the widget.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
            		widgetConfigureActivity.appWidgetId);
            widgetConfigureActivity.setResult(Activity.RESULT_OK, resultValue);

            // Push widget update
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            WidgetProvider.updateWidget(context, appWidgetManager,
            		widgetConfigureActivity.appWidgetId, 0);

            widgetConfigureActivity.finish();
            return;
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
            Toast.makeText(context, R.string.standard_error_message,
                    Toast.LENGTH_LONG).show();
        }
	}        
};
