/*
 * Opens the shared feed-item screen in search mode, taking any search query from the launch intent
 * and saving it as a recent suggestion before base setup, then records a page view.
 */
package com.wellaren.mobile.activity;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;

import com.wellaren.mobile.base.activity.BaseFeedItemExActivity;
import com.wellaren.mobile.context.ActivityType;

public class SearchActivity extends BaseFeedItemExActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		listType = ActivityType.Search;
		Intent intent = getIntent();
		// Only search-action intents carry a query; other launches leave searchQuery untouched.
		if (Intent.ACTION_SEARCH.equals(intent.getAction()))
		{
			searchQuery = intent.getStringExtra(SearchManager.QUERY);
			// The authority is the package name plus ".suggestion.provider"; queries-only mode
			// stores just the query text, so no second line is passed.
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this, this.getPackageName() + ".suggestion.provider", SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
			suggestions.saveRecentQuery(searchQuery, null);
		}

		super.onCreate(savedInstanceState);
		applicationContext.tracker.trackPageView(getPackageName(), applicationContext.config.getSourceVersionName(), "SearchActivity");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
}
