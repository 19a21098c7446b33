/*
 * Reads the query from the given text field on each click and starts a new search task for it.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

// The search button of ManageSourceSearchActivity: looks the query up in the feed-finder
final class SearchClickListener implements View.OnClickListener {
	private ManageSourceSearchActivity activity;
	private AutoCompleteTextView queryView;

	SearchClickListener(ManageSourceSearchActivity activity, AutoCompleteTextView queryView) {
		this.activity = activity;
		this.queryView = queryView;
	}

	@Override
	public final void onClick(View view) {
		String query = queryView.getText().toString().trim();
		// A blank or whitespace-only query starts no task, because trimming leaves it empty.
		if (query.length() > 0) {
			new ManageSourceSearchTask(activity, query).execute();
		}
	}
}
