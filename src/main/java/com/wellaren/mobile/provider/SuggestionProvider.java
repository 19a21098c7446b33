/*
 * Recent-search suggestion provider whose authority is the app package name plus
 * ".suggestion.provider", recording query text only.
 */
package com.wellaren.mobile.provider;

import android.content.SearchRecentSuggestionsProvider;

public class SuggestionProvider extends SearchRecentSuggestionsProvider {
	@Override
	public boolean onCreate() {
		setupSuggestions(getContext().getPackageName()
				+ ".suggestion.provider", DATABASE_MODE_QUERIES);
		return super.onCreate();
	}
}
