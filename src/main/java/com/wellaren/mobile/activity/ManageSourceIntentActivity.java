/*
 * Turns an incoming intent whose data string is a link into a new feed in category 0, unless a
 * feed with that link is already stored. After a successful insert it asks the update manager to
 * update that feed, and a toast reports the outcome. It then opens MainActivity and finishes.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

public class ManageSourceIntentActivity extends Activity {

	private ApplicationContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getApplicationContext();

		try {
			Intent intent = getIntent();
			// A missing or blank data string skips straight to MainActivity without a toast.
			if (intent != null && intent.getDataString() != null && !intent.getDataString().trim().equals("")) {
				// The trimmed link is used for both the lookup and the stored feed, so surrounding
				// whitespace does not create a duplicate.
				String link = intent.getDataString().trim();
				if (appContext.dataManager.getFeedByLink(link) == null) {
					Feed feed = new Feed();
					feed.setCategoryId(0L);
					feed.setLink(link);
					if (appContext.dataManager.insertFeed(feed)) {
						// The feed is updated only after the insert succeeds.
						appContext.updateManager.updateFeed(feed.getFeedId(), false);
						Toast.makeText(appContext, R.string.feed_add_success, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(appContext, R.string.standard_error_message, Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(appContext, R.string.feed_exist, Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
			Toast.makeText(appContext, R.string.standard_error_message, Toast.LENGTH_LONG).show();
		}

		// Runs in every case, including after a caught error.
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
