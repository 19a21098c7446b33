package com.wellaren.mobile.activity;

import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.wellaren.mobile.StartApp;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

// What the settings and housekeeping tests share
final class HousekeepingTestSupport {
	static final long HOUR = 3600L * 1000;

	static ApplicationContext app() {
		return (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	// ORMLite's helper outlives the application of an earlier test: take the database of this test's application
	static void freshDatabase() {
		while ((Integer) ReflectionHelpers.getStaticField(OpenHelperManager.class, "instanceCount") > 0) {
			OpenHelperManager.releaseHelper();
		}
		app().dataManager.reopen();
	}

	// MainActivity on a later start (no first-run dialog)
	static MainActivity startMain() {
		StartApp.allowTabActivities();
		app().preferences.setVersionCode(app().getVersionCode());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	static Feed feed(String title) {
		Feed feed = new Feed();
		feed.setTitle(title);
		feed.setLink("http://" + title.toLowerCase(Locale.US) + ".example/rss");
		app().dataManager.insertFeed(feed);
		return feed;
	}

	static FeedItem item(Feed feed, String title, long age, boolean read, boolean star) {
		FeedItem item = new FeedItem();
		item.setFeed(feed);
		item.setTitle(title);
		item.setLink("http://example/" + title);
		item.setKey("key-" + title);
		item.setPubDateString(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(System.currentTimeMillis() - age)));
		item.setIsRead(read);
		item.setIsStar(star);
		return item;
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
}
