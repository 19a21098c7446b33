/*
 * Lists feed provider names to choose from when adding a feed. With more than one name, an item
 * click listener handles the pick; otherwise the activity reports a canceled result and closes.
 * The theme is reapplied on resume and on configuration changes.
 */
package com.wellaren.mobile.activity;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.FeedProviders;
import com.wellaren.mobile.manager.ThemeHelper;

import point.cours.R;

public class ManageSourceChoiceActivity extends ListActivity {

	private ApplicationContext appContext;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appContext = (ApplicationContext) getApplication();
		super.onCreate(savedInstanceState);
		Window window = getWindow();

		// Window features must be requested before setContentView, so the icon is requested first
		// and its drawable is set afterwards.
		window.requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.manage_source_choice);
		window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_addmore_default);
		// -1 is Activity.RESULT_OK, which stays the result unless the provider check below
		// cancels.
		setResult(-1);

		ListView listView = getListView();
		FeedProviders providers = new FeedProviders(appContext);
		ArrayAdapter adapter = new ArrayAdapter(this, R.layout.manage_source_choice_item,
				R.id.manage_source_choice_item_text, providers.getProviderNames());
		setListAdapter(adapter);

		if (providers.getProviderNames().size() > 1) {
			listView.setOnItemClickListener(new ManageSourceChoiceItemClickListener(this));
		} else {
			// finish only schedules the close, so the title and page-view tracking below still
			// run.
			setResult(0);
			finish();
		}

		setTitle(R.string.add_feed);

		appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "ManageSourceChoiceActivity");
	}

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}
}
