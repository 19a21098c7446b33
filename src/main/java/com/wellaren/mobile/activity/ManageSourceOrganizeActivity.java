/*
 * Lets the user reorder feeds by dragging. onCreate loads the feeds from the data manager and
 * sorts them with FeedOrderComparator into an OrganizeFeedAdapter. It then gives the TouchListView
 * a SourceDropListener to handle drops.
 */
package com.wellaren.mobile.activity;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.wellaren.mobile.adapter.OrganizeFeedAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.TouchListView;

import java.util.Comparator;
import java.util.List;

import point.cours.R;

public class ManageSourceOrganizeActivity extends ListActivity {
	ApplicationContext appContext;
	List sources;
	OrganizeFeedAdapter adapter;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_source_organize);

		appContext = (ApplicationContext) getApplicationContext();

		// The layout's list must be a TouchListView; this cast sits outside the try, so a mismatch
		// is not caught here.
		TouchListView feedListView = (TouchListView) getListView();
		try {
			sources = appContext.dataManager.getFeeds();

			Comparator comparator = new FeedOrderComparator(this);
			adapter = new OrganizeFeedAdapter(this, sources);
			adapter.sort(comparator);

			setListAdapter(adapter);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
		// Set outside the try, so the drop listener is attached even if loading the feeds failed
		// and no adapter was set.
		feedListView.setDropListener(dropListener);
	}

	private TouchListView.DropListener dropListener = new SourceDropListener(this);

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}
}
