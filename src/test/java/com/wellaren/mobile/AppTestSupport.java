package com.wellaren.mobile;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import point.cours.R;

import static org.robolectric.Shadows.shadowOf;

// What the tests share: the application, the data put in through DatabaseManager, the start, the wait for the background tasks
public final class AppTestSupport {
	public static final long HOUR = 3600L * 1000;
	/**
	 * Static, so each feed() call continues the count and a later feed's items are older than an
	 * earlier one's.
	 */
	private static int minutes = 0;

	public static ApplicationContext app() {
		return (ApplicationContext) RuntimeEnvironment.getApplication();
	}

	// A later start: the first-run and upgrade work is behind us
	public static void installed() {
		app().preferences.setVersionCode(app().getVersionCode());
	}

	public static void pref(String key, Object value) {
		// Booleans are stored as booleans and anything else as its string, so 5 becomes "5".
		if (value instanceof Boolean)
			PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean(key, (Boolean) value).commit();
		else
			PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(key, String.valueOf(value)).commit();
	}

	// A feed with its items ("title" or "title:rs", r read, s starred), each a minute older than the one before
	public static Feed feed(String title, String... items) {
		Feed feed = new Feed();
		feed.setTitle(title);
		// The link comes from the title, so two feeds with one title get the same link.
		feed.setLink("http://" + title.toLowerCase(Locale.US) + ".example/rss");
		app().dataManager.insertFeed(feed);
		List<FeedItem> list = new ArrayList<FeedItem>();
		for (String spec : items) {
			// The count is raised before the multiply, so the first item is 60000 ms old and the
			// next 120000.
			list.add(item(feed, spec, null, ++minutes * 60000L));
		}
		app().dataManager.saveFeedItems(list);
		app().dataManager.refreshFeed(feed.getFeedId());
		return feed;
	}

	// The lists' usual data: Alpha (A1, A2 read, A3 starred) and Beta (B1, B2 read and starred), no confirmations, no virtual feeds
	public static Feed alphaAndBeta() {
		installed();
		pref("SETTINGS_CONFIRMACTIONS", false);
		pref("SETTINGS_DISPLAY_DISPLAYFAVORITE", false);
		Feed alpha = feed("Alpha", "A1", "A2:r", "A3:s");
		feed("Beta", "B1", "B2:rs");
		return alpha;
	}

	// An item not saved yet: "title" or "title:rs" (r read, s starred), published age ms ago
	public static FeedItem item(Feed feed, String spec, String description, long age) {
		// A title cannot hold a colon. The text before it is the title and the part after it holds
		// the flags.
		String[] parts = spec.split(":");
		FeedItem item = new FeedItem();
		item.setFeed(feed);
		item.setTitle(parts[0]);
		item.setLink("http://example/" + parts[0]);
		// Link and key come from the title, so item titles should differ within a test.
		item.setKey("key-" + parts[0]);
		item.setDescription(description);
		// RFC 822 form, as RSS dates use, with Locale.US so day and month names are English
		// whatever the default locale.
		item.setPubDateString(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(System.currentTimeMillis() - age)));
		item.setIsRead(parts.length > 1 && parts[1].contains("r"));
		item.setIsStar(parts.length > 1 && parts[1].contains("s"));
		return item;
	}

	// The tab host starts its tabs through a LocalActivityManager. On SDK 35 that asks the package manager about
	// the SDK sandbox, which Robolectric does not answer: the sandbox check is turned off, as on a device without it.
	public static void allowTabActivities() {
		// Flags reads the fake through its static FEATURE_FLAGS field. The other flags still come
		// from the real implementation it wraps.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	public static MainActivity start() {
		allowTabActivities();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	// lets the background tasks (they run one after the other) and the looper run out
	public static void settle() {
		// Each empty task runs after the ones queued before it, so its onPostExecute means those
		// are done. Later rounds catch tasks those queued.
		for (int round = 0; round < 3; round++) {
			final boolean[] done = { false };
			new BackgroundTask<Object, Object, Object>() {
				@Override
				protected Object doInBackground(Object... params) {
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					done[0] = true;
				}
			}.execute();
			// At most 500 × 5 ms, 2.5 s per round, so a stuck task does not hang the test.
			for (int i = 0; i < 500 && !done[0]; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				sleep(5);
			}
		}
		// A further 400 ms of idling for work the tasks' results posted.
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			sleep(10);
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	// the confirm dialog's ok (its listener runs on the looper)
	public static void confirm() {
		// Takes the latest dialog, so call it right after the action that opened it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Activity show(MainActivity main, Class<?> tab) {
		// Tries tabs 0 to 9 until the wanted class shows. If none matches, the activity of the
		// last tab tried is returned.
		for (int i = 0; i < 10 && main.getCurrentActivity().getClass() != tab; i++) {
			main.setCurrentTab(i);
			settle();
		}
		return main.getCurrentActivity();
	}

	public static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
	}

	// the titles of an article list, the rows of a feed list
	public static List<String> titles(Activity activity) {
		List<String> titles = new ArrayList<String>();
		for (Object item : rows(activity, "feedItemAdapter")) {
			titles.add(((FeedItem) item).getTitle());
		}
		return titles;
	}

	public static List<String> feedRows(Activity activity) {
		List<String> rows = new ArrayList<String>();
		for (Object row : rows(activity, "feedAdapter")) {
			Feed feed = (Feed) row;
			rows.add(feed.getTitle() + " (" + feed.getUnreadCount() + "/" + feed.getTotalCount() + ")");
		}
		return rows;
	}

	private static List<Object> rows(Activity activity, String adapterField) {
		// Reads the activity's private field by name. A null adapter gives an empty list.
		ListAdapter adapter = ReflectionHelpers.getField(activity, adapterField);
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			rows.add(adapter.getItem(i));
		}
		return rows;
	}

	// context menu items, as a list row or an expandable list group hands them
	public static RoboMenuItem contextItem(int id, final int position) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// Only the position is set. The view is null and the id is 0.
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		};
	}

	public static RoboMenuItem groupItem(int id, final int group) {
		return new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				// The group is packed the way ExpandableListView packs a group row.
				return new ExpandableListView.ExpandableListContextMenuInfo(null, ExpandableListView.getPackedPositionForGroup(group), 0);
			}
		};
	}
}
