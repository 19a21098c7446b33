/*
 * Lists the user's subscribed sources and keeps that list in step with FeedProviders each time the
 * activity resumes. New sources are added, existing ones are updated in place by link, and sources
 * that are gone are removed before the list is re-sorted. A result with request code 8 picks a
 * provider and opens the matching add-source screen. The Google account screen (14) leads on to
 * the Google Reader import (12). Back asks the update manager to update before finishing.
 */
package com.wellaren.mobile.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.mobile.adapter.ManageSourceAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.FeedProviders;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.model.SourceItem;
import com.wellaren.mobile.util2.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import point.cours.R;

public class ManageSourceActivity extends ListActivity {

	private ApplicationContext appContext;
	private FeedProviders sourceManager;
	ManageSourceAdapter sourceAdapter;
	ListView listView;

	/**
	 * The same comparator orders the list when it is first built and after every merge.
	 */
	private Comparator sourceComparator = new SourceTitleComparator(this);

	/**
	 * Linear search by exact link that returns the first match, or null for a null list or no
	 * match.
	 */
	private static SourceItem findSource(List list, String path) {
		if (list != null) {
			int srcCount = list.size();
			for (int i = 0; i < srcCount; ++i) {
				SourceItem source = (SourceItem) list.get(i);
				if (source.link.equals(path)) {
					return source;
				}
			}
		} else {
			return null;
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the provider picker: the result code is treated as a provider index for
		// getProviderCode, and -1 means nothing is routed.
		case 8:
			// Select manage source
			if (resultCode != -1) {
				try {
					String providerCode = sourceManager.getProviderCode(resultCode);
					if (providerCode != null) {
						// A provider code that matches none of these four starts nothing.
						if (providerCode.equals(FeedProviders.PROVIDER_URL)) {
							startActivityForResult(new Intent(ManageSourceActivity.this, ManageSourceUrlActivity.class),
									9);
						} else if (providerCode.equals(FeedProviders.PROVIDER_OPML)) {
							startActivityForResult(new Intent(ManageSourceActivity.this, ManageSourceOpmlActivity.class),
									10);
						} else if (providerCode.equals(FeedProviders.PROVIDER_SEARCH)) {
							startActivityForResult(new Intent(ManageSourceActivity.this, ManageSourceSearchActivity.class),
									11);
						} else if (providerCode.equals(FeedProviders.PROVIDER_GOOGLE_READER)) {
							startActivityForResult(new Intent(ManageSourceActivity.this, GoogleAccountActivity.class),
									14);
						}
					}
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
			}
			break;
		// On success, the ACCOUNT extra is forwarded to the Google Reader import with request code
		// 12; null data throws and is only logged. Codes 9 to 12 have no case here, and onResume
		// reloads the list after any of them.
		case 14:
			try {
				if (resultCode == RESULT_OK) {
					Intent intent = new Intent(this, ManageSourceGoogleReaderActivity.class);
					Bundle extras = data.getExtras();
					intent.putExtra("ACCOUNT", extras.getString("ACCOUNT"));
					startActivityForResult(intent, 12);
				}
			} catch (Exception ex) {
				LogUtils.logError(ex);
			}
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// appContext is assigned before super.onCreate, so it is ready for everything after it.
		appContext = (ApplicationContext) getApplication();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_source);
		setTitle(R.string.manage_sources);
		// The result is set to OK up front, so the caller gets OK however this activity closes.
		setResult(RESULT_OK);
		sourceManager = new FeedProviders(this);

		listView = getListView();
		LinearLayout editButtonLayout = (LinearLayout) findViewById(R.id.list_edit_button);
		TextView listViewHeader = (TextView) findViewById(R.id.manage_source_footer_title);
		listViewHeader.setText(getString(R.string.add_feed).toUpperCase());

		// The add-source button is shown only when at least one provider code is configured.
		if (appContext.config.getProviderCodes() != null && appContext.config.getProviderCodes().size() > 0) {
			editButtonLayout.setVisibility(View.VISIBLE);
		} else {
			editButtonLayout.setVisibility(View.GONE);
		}

		editButtonLayout.setOnClickListener(new AddSourceClickListener(this));

		// Tapping a source does nothing unless feed editing is enabled in the config.
		if (appContext.config.isEditFeedEnabled()) {
			listView.setOnItemClickListener(new SourceItemClickListener(this));
		}

		appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "ManageSourceActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Back is consumed here, so the update runs before finish() and the default back handling
		// is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			appContext.updateManager.update(true, true, false);
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
		try {
			List sources = sourceManager.getSubscriptionItems();
			SourceItem exist;

			// First resume: build the adapter from the fresh list. Later resumes: merge into the
			// existing adapter so its objects are kept.
			if (sourceAdapter == null) {
				sourceAdapter = new ManageSourceAdapter(this, sources);
				try {
					sourceAdapter.sort(sourceComparator);
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
				setListAdapter(sourceAdapter);
			} else {
				// For each fresh source, find the adapter item with the same link, copy its fields
				// onto that item, or add the source if no item matches.
				Iterator iter = sources.iterator();
				while (iter.hasNext()) {
					SourceItem update = (SourceItem) iter.next();

					String link = update.link;
					exist = null;
					if (sourceAdapter != null) {
						int srcCount = sourceAdapter.getCount();
						for (int i = 0; i < srcCount; ++i) {
							SourceItem source = (SourceItem) sourceAdapter.getItem(i);
							if (source.link.equals(link)) {
								exist = source;
								break;
							}
						}
					}

					if (exist == null) {
						sourceAdapter.add(update);
					} else {
						exist.title = update.title;
						exist.type = update.type;
						exist.link = update.link;
					}
				}

				// Stale items are collected first and removed afterwards, because removing them
				// inside the indexed loop would shift later indexes. Example: adapter {a,b}, fresh
				// {b,c}; the merge gives {a,b,c}, a is not in fresh, so the result is {b,c}, then
				// sorted.
				List itemToDelete = new ArrayList();
				SourceItem item;

				int srcCount = sourceAdapter.getCount();
				for (int i = 0; i < srcCount; ++i) {
					item = (SourceItem) sourceAdapter.getItem(i);
					if (findSource(sources, item.link) == null)
						itemToDelete.add(item);
				}

				iter = itemToDelete.iterator();
				while (iter.hasNext()) {
					item = (SourceItem) iter.next();
					sourceAdapter.remove(item);
				}

				// A failed sort is logged and the unsorted list is still shown.
				try {
					sourceAdapter.sort(sourceComparator);
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}

				sourceAdapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

}
