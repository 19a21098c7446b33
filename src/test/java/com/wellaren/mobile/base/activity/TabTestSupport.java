package com.wellaren.mobile.base.activity;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.wellaren.mobile.StartApp;
import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import point.cours.R;

import static org.robolectric.Shadows.shadowOf;

// What the tab tests share: the data put in through DatabaseManager, the start, the wait for the background tasks
final class TabTestSupport {
	private static int keys = 0;

	static ApplicationContext app() {
		return (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	// A later start: the first-run and upgrade work is behind us
	static void installed() {
		freshDatabase();
		app().preferences.setVersionCode(app().getVersionCode());
	}

	static void pref(String key, Object value) {
		if (value instanceof Boolean)
			PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(key, (Boolean) value).commit();
		else
			PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key, String.valueOf(value)).commit();
	}

	// ORMLite keeps its database helper in a static field, which outlives Robolectric's application of a test:
	// a test lets go of the one an earlier test left and takes the database of its own application, and lets go of it at the end
	static void freshDatabase() {
		while ((Integer) ReflectionHelpers.getStaticField(OpenHelperManager.class, "instanceCount") > 0) {
			OpenHelperManager.releaseHelper();
		}
		app().dataManager.reopen();
	}

	static void release() {
		OpenHelperManager.releaseHelper();
	}

	static Feed feed(String title, long categoryId) {
		Feed feed = new Feed();
		feed.setTitle(title);
		feed.setLink("http://" + title.toLowerCase(Locale.US) + ".example/rss");
		feed.setCategoryId(categoryId);
		app().dataManager.insertFeed(feed);
		return feed;
	}

	static void items(Feed feed, String... specs) {
		List<FeedItem> items = new ArrayList<FeedItem>();
		for (String spec : specs) {
			// "title" or "title:rs" (r read, s starred)
			String[] parts = spec.split(":");
			FeedItem item = new FeedItem();
			item.setFeed(feed);
			item.setTitle(parts[0]);
			item.setLink("http://example/" + parts[0]);
			item.setKey("key" + (++keys));
			item.setPubDateString(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(System.currentTimeMillis() - keys * 60000L)));
			item.setIsRead(parts.length > 1 && parts[1].contains("r"));
			item.setIsStar(parts.length > 1 && parts[1].contains("s"));
			items.add(item);
		}
		app().dataManager.saveFeedItems(items);
		app().dataManager.refreshFeed(feed.getFeedId());
	}

	static MainActivity start() {
		StartApp.allowTabActivities();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	// lets the looper and the background tasks run out
	static void settle() {
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static Activity show(MainActivity main, Class<?> tab) {
		for (int i = 0; i < 10 && main.getCurrentActivity().getClass() != tab; i++) {
			main.setCurrentTab(i);
			settle();
		}
		return main.getCurrentActivity();
	}

	static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
	}

	static List<String> titles(BaseFeedItemActivity activity) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; activity.feedItemAdapter != null && i < activity.feedItemAdapter.getCount(); i++) {
			titles.add(((FeedItem) activity.feedItemAdapter.getItem(i)).getTitle());
		}
		return titles;
	}

	static List<String> feedRows(BaseFeedActivity activity) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; activity.feedAdapter != null && i < activity.feedAdapter.getCount(); i++) {
			Feed feed = (Feed) activity.feedAdapter.getItem(i);
			rows.add(feed.getTitle() + " (" + feed.getUnreadCount() + "/" + feed.getTotalCount() + ")");
		}
		return rows;
	}
}
