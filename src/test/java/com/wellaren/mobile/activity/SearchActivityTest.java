/*
 * One Robolectric test stores three articles and opens SearchActivity with an ACTION_SEARCH intent
 * for "android". It then polls until the list or grid holds rows. It also polls the app's
 * suggestion content provider until that query appears. Both polls are bounded by 200 rounds of
 * about 10 ms, so a missing result fails the assertion and does not hang.
 */
package com.wellaren.mobile.activity;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import point.cours.R;

/** A search lists the matching articles, shows the query as title and keeps it as a suggestion. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Test
	public void searchListsMatchingArticlesAndAddsSuggestion() throws Exception {
		ApplicationContext app = app();
		Feed feed = new Feed();
		feed.setLink("http://example.org/rss");
		feed.setTitle("Example");
		assertTrue(app.dataManager.insertFeed(feed));
		// "Android news" matches by its title and "Garden" by its description, each with a
		// different case from the query, and "Weather" matches neither.
		app.dataManager.saveFeedItems(Arrays.asList(item(feed, "Android news", "about phones", HOUR),
				item(feed, "Weather", "rain tomorrow", 2 * HOUR), item(feed, "Garden", "an android in the garden", 3 * HOUR)));
		app.dataManager.refreshFeed(feed.getFeedId());

		Intent intent = new Intent(app, SearchActivity.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "android");
		SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

		List<String> titles = new ArrayList<String>();
		// Each round runs the main looper's pending tasks and sleeps 10 ms. The loop stops at the
		// first non-empty result.
		for (int i = 0; i < 200 && titles.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
			titles = shownTitles(activity);
		}
		// Only the two matching articles are shown, in this order.
		assertEquals(Arrays.asList("Android news", "Garden"), titles);
		assertTrue(((TextView) activity.findViewById(R.id.title_text)).getText().toString().startsWith("android"));

		// the query is saved in the background: wait for its suggestion row
		Uri suggestions = Uri.parse("content://" + app.getPackageName() + ".suggestion.provider/suggestions");
		int count = 0;
		for (int i = 0; i < 200 && count == 0; i++) {
			Thread.sleep(10);
			// Counts the rows whose query column equals the search text. A count of 1 also means
			// the query was stored once.
			Cursor cursor = app.getContentResolver().query(suggestions, null, "query = ?", new String[] { "android" }, null);
			count = cursor.getCount();
			cursor.close();
		}
		assertEquals(1, count);
	}

	private static List<String> shownTitles(SearchActivity activity) {
		List<String> titles = new ArrayList<String>();
		// Results can appear in the list or in the grid, so both are read and a view without an
		// adapter is skipped.
		for (int id : new int[] { R.id.feeditem_list, R.id.feeditem_grid }) {
			AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
			if (list.getAdapter() == null) continue;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				titles.add(((FeedItem) list.getAdapter().getItem(i)).getTitle());
			}
		}
		return titles;
	}
}
