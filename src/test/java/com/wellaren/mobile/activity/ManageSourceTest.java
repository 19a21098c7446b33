/*
 * Robolectric tests drive the subscription screens the way a user reaches them: the main screen's
 * menu opens ManageSourceActivity, whose add button opens a provider choice list, and the chosen
 * row starts the search or OPML screen. The helpers chain these steps. Each one checks the class
 * the next intent targets before building that activity from the same intent, so a test fails at
 * the first transition that differs. For the search test, feed files in a temporary folder are
 * served by a ReaderStandInServer, and a preference is pointed at its feed finder URL; tearDown
 * stops it. The drag helper is package-visible and the playlist test reuses it.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.mobile.context.FeedSortMode;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.feed.ShadowSaxXml;
import com.wellaren.mobile.view.TouchListView;
import com.wellaren.stub.ReaderStandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The subscription list and the ways to fill and order it
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class ManageSourceTest {
	/**
	 * Gives each test fresh files for the served feeds, the OPML document and the server's
	 * subscription list, and JUnit deletes them once the test ends.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Only startStand sets this, so tests that serve no feeds leave it null.
	 */
	private ReaderStandInServer stand;

	@After
	public void tearDown() {
		// The null check lets tearDown run after tests that never called startStand.
		if (stand != null) {
			stand.stop();
		}
	}

	/**
	 * Takes the next intent the given activity started and fails unless it targets type. It then
	 * builds that activity, runs it through setup and returns it. Each call consumes one queued
	 * intent, so two calls expect two starts. The raw Class cast is needed because buildActivity
	 * is bounded on Activity and T is not.
	 */
	private static <T> T started(android.app.Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity((Class) type, intent).setup().get();
	}

	// the program's path: MainActivity's menu "manage sources"
	private static ActivityController<ManageSourceActivity> manageSources() {
		installed();
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.main_menu_manage_sources);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ManageSourceActivity.class.getName(), intent.getComponent().getClassName());
		// Returns the controller rather than the activity, so a caller such as
		// savedPropertiesChangeTheRow can pause and resume the screen later.
		return Robolectric.buildActivity(ManageSourceActivity.class, intent).setup();
	}

	// "add feed", then the provider named so in the choice list; the choice's result goes back to the manage screen
	private static <T> T choose(ManageSourceActivity manage, int providerName, Class<T> screen) {
		manage.findViewById(R.id.list_edit_button).performClick();
		Intent intent = shadowOf(manage).getNextStartedActivity();
		assertEquals(ManageSourceChoiceActivity.class.getName(), intent.getComponent().getClassName());
		ManageSourceChoiceActivity choice = Robolectric.buildActivity(ManageSourceChoiceActivity.class, intent).setup().get();
		ListView list = choice.getListView();
		// The choice list must have exactly one row per provider code in the app's config.
		assertEquals(app().config.getProviderCodes().size(), list.getAdapter().getCount());
		// Stays -1 when no row's text equals the provider's string, and the click below then
		// receives that -1. The loop does not break, so if two rows match, the last one wins.
		int position = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (app().getString(providerName).equals(list.getAdapter().getItem(i))) {
				position = i;
			}
		}
		// The row view comes from the adapter itself, and the position is also passed as the row
		// id.
		list.performItemClick(row(list.getAdapter(), list, position), position, position);
		// The choice screen has to finish itself after one click. Otherwise its result would never
		// be read.
		assertTrue(choice.isFinishing());
		// Robolectric does not carry results between activities built separately. The choice's
		// result code and intent are therefore handed to the manage screen by hand, keyed by the
		// request intent. The manage screen then starts the provider's screen, which started picks
		// up.
		shadowOf(manage).receiveResult(intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		return started(manage, screen);
	}

	private static View row(ListAdapter adapter, ListView list, int position) {
		return adapter.getView(position, null, list);
	}

	/**
	 * The adapter appears only after background loading finishes. The loop gives up silently after
	 * 100 rounds of settle, so the count assertion that follows reports a timeout.
	 */
	private static void waitFor(ListView list) {
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			settle();
		}
	}

	@Test
	public void subscribeAndUnsubscribeInTheList() {
		Feed alpha = feed("Alpha");
		ManageSourceActivity activity = manageSources().get();
		// Alpha is the only feed, so it is the row at position 0. The row is built fresh through
		// getView.
		View view = row(activity.sourceAdapter, activity.listView, 0);
		assertEquals("Alpha", ((TextView) view.findViewById(R.id.manage_source_item_title)).getText().toString());

		// The first click unticks the row and removes the feed. The second click subscribes it
		// again, and a new lookup by link finds it.
		view.findViewById(R.id.manage_source_item_check).performClick();
		assertNull(app().dataManager.getFeedByLink(alpha.getLink()));
		view.findViewById(R.id.manage_source_item_check).performClick();
		assertNotNull(app().dataManager.getFeedByLink(alpha.getLink()));
	}

	@Test
	public void searchSubscribesTheTickedResult() throws Exception {
		File feeds = tmp.newFolder("feeds");
		// Only the Atom feed holds the query's word, in its entry title "A new telescope" and with
		// a different case. The single expected result therefore shows that the search ignores
		// case and excludes Kitchen Notes.
		write(new File(feeds, "kitchen.xml"), "<rss><channel><title>Kitchen Notes</title><description>Recipes</description>"
				+ "<item><title>Bread</title><description>flour and water</description></item></channel></rss>");
		write(new File(feeds, "sky.xml"), "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Sky Watch</title><subtitle>Astronomy</subtitle>"
				+ "<entry><title>A new telescope</title><summary>mirrors</summary></entry></feed>");
		startStand(feeds);

		ManageSourceActivity manage = manageSources().get();
		ManageSourceSearchActivity search = choose(manage, R.string.search, ManageSourceSearchActivity.class);

		((EditText) search.findViewById(R.id.query)).setText("Telescope");
		search.findViewById(R.id.search_button).performClick();
		// The results list gets its adapter only when the search returns from the server.
		waitFor(search.resultsList);
		assertEquals(1, search.listAdapter.getCount());
		View view = row(search.listAdapter, search.resultsList, 0);
		assertEquals("Sky Watch", ((TextView) view.findViewById(R.id.title)).getText().toString());
		assertEquals("Astronomy", ((TextView) view.findViewById(R.id.desc)).getText().toString());

		// Ticking a result subscribes it at once, and the stored link is the server's URL for
		// sky.xml.
		view.findViewById(R.id.check).performClick();
		assertEquals(1, app().dataManager.getFeeds().size());
		assertEquals("Sky Watch", app().dataManager.getFeedByLink(stand.getFeedUrl("sky.xml")).getTitle());

		// leaving the manage screen syncs: the new feed is fetched from the stand-in
		Feed sky = app().dataManager.getFeedByLink(stand.getFeedUrl("sky.xml"));
		// Ticking only stores the feed, and no items are fetched before the manage screen is left.
		assertEquals(0, app().dataManager.getFeedItems(sky.getFeedId()).size());
		// The search screen is finished first, so the Back key goes to the manage screen.
		search.finish();
		manage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(manage.isFinishing());
		// Waits up to 600 rounds while updates are in flight. The assertion after the loop turns a
		// timeout into a failure.
		for (int i = 0; i < 600 && app().updateManager.getUpdatingCount() > 0; i++) {
			settle();
		}
		assertEquals(0, app().updateManager.getUpdatingCount());
		List<FeedItem> fetched = app().dataManager.getFeedItems(sky.getFeedId());
		assertEquals(1, fetched.size());
		assertEquals("A new telescope", fetched.get(0).getTitle());
	}

	@Test
	public void opmlImportsIntoItsCategories() throws Exception {
		File opml = tmp.newFile("subscriptions.opml");
		write(opml, "<opml version=\"1.0\"><head><title>Mine</title></head><body>"
				+ "<outline title=\"News\"><outline title=\"Daily\" type=\"rss\" xmlUrl=\"http://daily.example/rss\"/>"
				+ "<outline text=\"Weekly\" type=\"rss\" xmlUrl=\"http://weekly.example/rss\"/></outline>"
				+ "<outline title=\"Tech\"><outline title=\"Gadgets\" type=\"rss\" xmlUrl=\"http://gadgets.example/rss\"/></outline>"
				+ "</body></opml>");
		ManageSourceOpmlActivity activity = choose(manageSources().get(), R.string.opml, ManageSourceOpmlActivity.class);
		activity.opmlInput.setText(opml.getPath());
		activity.openButton.performClick();
		waitFor(activity.listView);
		// There are three rows, one per feed outline; the category outlines News and Tech only
		// group them and get no row of their own.
		assertEquals(3, activity.adapter.getCount());
		for (int i = 0; i < 3; i++) {
			// Each row is ticked once, which subscribes that feed into the category of its parent
			// outline.
			row(activity.adapter, activity.listView, i).findViewById(R.id.check).performClick();
		}
		assertEquals("News", categoryOf("http://daily.example/rss"));
		assertEquals("News", categoryOf("http://weekly.example/rss"));
		assertEquals("Tech", categoryOf("http://gadgets.example/rss"));
		// The Weekly outline has only a text attribute and no title, and its feed still gets
		// "Weekly" as its title.
		assertEquals("Weekly", app().dataManager.getFeedByLink("http://weekly.example/rss").getTitle());

		// Clearing the adapter removes the three rows, so the empty view can show after the failed
		// open below.
		activity.listView.setAdapter(null);
		activity.opmlInput.setText(new File(tmp.getRoot(), "missing.opml").getPath());
		activity.openButton.performClick();
		// The open button stays disabled while a file is loading. Waiting until it is enabled
		// again means the failed load has ended, and one more settle lets its toast appear.
		for (int i = 0; i < 100 && !activity.openButton.isEnabled(); i++) {
			settle();
		}
		settle();
		// A missing file produces the generic error toast and not a list.
		assertEquals(app().getString(R.string.standard_error_message), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
	}

	@Test
	public void savedPropertiesChangeTheRow() {
		feed("Alpha");
		ActivityController<ManageSourceActivity> controller = manageSources();
		ManageSourceActivity manage = controller.get();
		// Clicking a row opens its properties screen. started checks that screen and builds it
		// from the intent.
		manage.listView.performItemClick(row(manage.sourceAdapter, manage.listView, 0), 0, 0);
		ManageSourcePropertyActivity properties = started(manage, ManageSourcePropertyActivity.class);
		((EditText) properties.findViewById(R.id.manage_source_property_title)).setText("Alpha Renamed");
		properties.findViewById(R.id.manage_source_property_ok).performClick();

		// The renamed title shows only after pause and resume, so the manage list reloads its rows
		// on resume.
		controller.pause().resume();
		View view = row(manage.sourceAdapter, manage.listView, 0);
		assertEquals("Alpha Renamed", ((TextView) view.findViewById(R.id.manage_source_item_title)).getText().toString());
	}

	@Test
	public void draggingReordersTheFeeds() {
		// User-defined sort makes getFeeds return feeds by their order field, which the loop below
		// sets.
		pref("SETTINGS_DISPLAY_FEEDSORTORDER", FeedSortMode.UserDefined.ordinal());
		for (String title : new String[] { "Alpha", "Beta", "Gamma" }) {
			Feed feed = feed(title);
			// Each feed's order is the feed count right after it is inserted. Alpha, Beta and
			// Gamma get 1, 2 and 3, so they start in that order.
			feed.setOrder(app().dataManager.getFeeds().size());
			app().dataManager.updateFeed(feed);
		}
		installed();
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.main_menu_organize_feed);
		ManageSourceOrganizeActivity organize = started(main, ManageSourceOrganizeActivity.class);
		// Lets the organize list finish loading its rows before drag reads its children.
		settle();

		// drag the first row by its grabber onto the last, then the last (now Alpha) up onto the second
		TouchListView list = (TouchListView) organize.getListView();
		// Dragging row 0 onto row 2 takes Alpha from [Alpha, Beta, Gamma] to the end, giving
		// [Beta, Gamma, Alpha].
		drag(list, 0, 2);
		assertEquals(Arrays.asList("Beta", "Gamma", "Alpha"), titles(app().dataManager.getFeeds()));
		// Dragging row 2 (Alpha) onto row 1 gives [Beta, Alpha, Gamma]. The list is then compared
		// both in storage and on the sources tab.
		drag(list, 2, 1);

		assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), titles(app().dataManager.getFeeds()));
		ListAdapter sources = ((ListView) show(main, SourceActivity.class).findViewById(R.id.feed_list_flat)).getAdapter();
		List<Feed> shown = new ArrayList<Feed>();
		for (int i = 0; i < sources.getCount(); i++) {
			// Only rows with a non-negative feed id are compared with the stored order.
			if (((Feed) sources.getItem(i)).getFeedId() >= 0) {
				shown.add((Feed) sources.getItem(i));
			}
		}
		assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), titles(shown));
	}

	// by the row's grabber, as a finger does (the categories' screen too)
	static void drag(TouchListView list, int from, int to) {
		// Running the main looper first lets pending layout finish, so the rows have their real
		// tops and heights.
		shadowOf(Looper.getMainLooper()).idle();
		View row = list.getChildAt(from);
		View target = list.getChildAt(to);
		// The x coordinate is half the width of the row's first child.
		float x = ((ViewGroup) row).getChildAt(0).getWidth() / 2f; // the grabber, the row's first view
		// Presses at the vertical middle of the source row.
		touch(list, MotionEvent.ACTION_DOWN, x, row.getTop() + row.getHeight() / 2f);
		// Moves to one pixel below the target row's top, inside the target row.
		touch(list, MotionEvent.ACTION_MOVE, x, target.getTop() + 1);
		// Releases at the middle of the target row, which drops the row there.
		touch(list, MotionEvent.ACTION_UP, x, target.getTop() + target.getHeight() / 2f);
	}

	/**
	 * Sends one event to the view, with its down and event times set to the current uptime and a
	 * meta state of 0. The event is recycled after dispatch.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static List<String> titles(List<Feed> feeds) {
		List<String> titles = new ArrayList<String>();
		for (Feed feed : feeds) {
			titles.add(feed.getTitle());
		}
		return titles;
	}

	private static String categoryOf(String link) {
		// getFeedByLink returning null for an unsubscribed link would make this throw a
		// NullPointerException and not return a name.
		Category category = app().dataManager.getCategory(app().dataManager.getFeedByLink(link).getCategoryId());
		return category.getName();
	}

	private void startStand(File feeds) throws Exception {
		File subscriptions = tmp.newFile("subscriptions.txt");
		stand = new ReaderStandInServer(feeds, subscriptions);
		// The feed finder preference is set to this server, so the search screen sends its queries
		// there.
		stand.start(0);
		pref("SETTINGS_SERVICES_FEEDFINDERURL", stand.getFeedFinderUrl());
	}

	static void write(File file, String text) throws Exception {
		// Writes the text as UTF-8 and replaces any existing content.
		Files.write(file.toPath(), text.getBytes("UTF-8"));
	}
}
