/*
 * Configuration screen shown when a home screen widget is added. It reads the widget id from the
 * launching intent and closes at once if none is given. When feed selection is turned off in the
 * config, it reports success and draws the widget straight away. Otherwise it lists the stored
 * feeds and leaves selection, save and cancel to the listener classes, which receive this activity
 * and can use its package-visible fields.
 */
package com.wellaren.mobile.activity;

import android.app.ListActivity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.wellaren.mobile.adapter.WidgetFeedAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.provider.WidgetProvider;

import java.util.List;

import point.cours.R;

public class WidgetConfigureActivity extends ListActivity {

	ApplicationContext appContext;

	/**
	 * Stays INVALID_APPWIDGET_ID until onCreate reads it; an intent without the extra leaves it
	 * unchanged and ends the screen.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

	WidgetFeedAdapter widgetAdapter;

	private View.OnClickListener okListener = new WidgetSaveClickListener(this);

	private View.OnClickListener cancelListener = new WidgetCancelClickListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView and throws if
		// they come later.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.widget_configure);
		this.appContext = (ApplicationContext) this.getApplication();
		// Find the widget id from the intent.
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}

		// If they gave us an intent without the widget id, just bail.
		if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
			return;
		}

		if (!this.appContext.config.isWidgetFeedSelectionEnabled()) {
			// Populate the widget
			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
			// Returning RESULT_OK with the widget id tells the widget host to keep the new widget;
			// a cancelled result makes the host discard it.
			setResult(RESULT_OK, resultValue);

			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this.appContext);
			WidgetProvider.updateWidget(this.appContext, appWidgetManager, appWidgetId, 0);
			// Immediate close activity
			finish();
		}

		final List<Feed> feeds = this.appContext.dataManager.getFeeds();

		getListView().setOnItemClickListener(new WidgetFeedSelectListener(this));

		Button saveButton = (Button) findViewById(R.id.ok);
		saveButton.setOnClickListener(okListener);

		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(cancelListener);

		widgetAdapter = new WidgetFeedAdapter(this, feeds);
		setListAdapter(widgetAdapter);

	}

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}
}
