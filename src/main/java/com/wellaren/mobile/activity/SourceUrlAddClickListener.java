/*
 * Add button handler for the feed URL screen: it rejects a link that is already stored, and
 * otherwise inserts a new feed with that link and closes with result code 1.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

import java.util.Iterator;

import point.cours.R;

final class SourceUrlAddClickListener implements View.OnClickListener {
	private ManageSourceUrlActivity activity;
	
	SourceUrlAddClickListener(ManageSourceUrlActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		EditText editText = (EditText)activity.findViewById(R.id.manage_source_url_url);
		try {
			String editUrl = editText.getText().toString();
			Iterator<Feed> iterator = activity.appContext.dataManager.getFeeds().iterator();
			while(iterator.hasNext()) {
				Feed feed = iterator.next();
				// The match uses exact string equality, so a link differing only in case or a
				// trailing slash counts as a new feed.
				if (feed.getLink().equals(editUrl)) {
					Toast.makeText(view.getContext(), R.string.feed_exist, Toast.LENGTH_LONG).show();
					return;
				}
			}
			
			Feed feed = new Feed();
			feed.setLink(editUrl);
			// If the link reads back as null, nothing is inserted and the screen stays open with
			// no message.
			if (feed.getLink() != null) {
				activity.appContext.dataManager.insertFeed(feed);
				activity.setResult(1);
				activity.finish();
				return;
			}
		} catch (Exception exception) {
			LogUtils.logError(exception);
			Toast.makeText(view.getContext(), R.string.standard_error_message, Toast.LENGTH_LONG).show();
		}
	}
}
