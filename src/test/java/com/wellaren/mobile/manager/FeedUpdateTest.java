/*
 * Runs the update manager against FeedHost, a feed server on this machine, and checks what reaches
 * the database: RSS, Atom and RDF fields, a failing link, unchanged and changed bodies, character
 * encodings, a redirect, basic authentication, and updates started from the main menu or at start.
 * Each test adds feeds whose links begin with host.base and starts update. It then calls
 * FeedHost.waitForUpdates before reading any rows, because update returns while the work is still
 * running. setUp makes a new host for every test and tearDown stops it. The helpers stored, items
 * and author read rows back instead of using the objects the test created.
 */
package com.wellaren.mobile.manager;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.activity.ManageSourceActivity;
import com.wellaren.mobile.activity.ManageSourceChoiceActivity;
import com.wellaren.mobile.activity.ManageSourceUrlActivity;
import com.wellaren.mobile.activity.SourceActivity;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FileCache;
import com.wellaren.mobile.feed.FeedHost;
import com.wellaren.mobile.util2.Md5Hasher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import point.cours.R;

/** Refreshing feeds and the parsing rules, against feeds served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class FeedUpdateTest {

	/**
	 * Declares ISO-8859-1 in its XML prolog and is served as bytes in that charset, once with a
	 * bare text/xml type and once with the charset also in the header, so both ways of learning
	 * the encoding are tried on accented text.
	 */
	private static final String LATIN = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<rss version=\"2.0\"><channel><title>Café crème à côté</title>"
			+ "<item><title>Déjà vu à la française</title><guid>l-1</guid><description>Un été très chaud, où l'on mangeait des crêpes près de la forêt. Ça a été génial, même pour les élèves.</description></item></channel></rss>";

	private ApplicationContext app;
	private FeedHost host;

	@Before
	public void setUp() throws Exception {
		app = app();
		// A new server for each test; host.base is the address that every feed link starts with.
		host = new FeedHost();
		// the caches are in internal storage (the default): they save files while no external storage is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * The feed gets only a link; its title, type and counters come from the update, as the
	 * stored(...) checks show.
	 */
	private Feed addFeed(String path) {
		Feed feed = new Feed();
		feed.setLink(host.base + path);
		assertTrue(app.dataManager.insertFeed(feed));
		return feed;
	}

	/**
	 * Re-reads the row, because the update writes to the database and not to the Feed object the
	 * test holds.
	 */
	private Feed stored(Feed feed) {
		return app.dataManager.getFeed(feed.getFeedId());
	}

	// title -> item, descriptions loaded
	private Map<String, FeedItem> items(Feed feed) {
		// Items with equal titles would keep only the last one in the map.
		Map<String, FeedItem> items = new HashMap<String, FeedItem>();
		for (FeedItem item : app.dataManager.getFeedItems(feed.getFeedId())) {
			app.dataManager.loadDescription(item);
			items.put(item.getTitle(), item);
		}
		return items;
	}

	// FeedItem has no getter for it
	private String author(FeedItem item) throws Exception {
		// queryRaw returns rows as String arrays; element 0 of the first result is the Author
		// column.
		return ((String[]) app.dataManager.dbHelper.getFeedItemDao().queryRaw("SELECT Author FROM FeedItem WHERE FeedItemId = ?", String.valueOf(item.getFeedItemId())).getFirstResult())[0];
	}

	/**
	 * Right after an update every stored item is unread, so the list size, TotalCount and
	 * UnreadCount must all equal count.
	 */
	private void assertCounts(Feed feed, int count) {
		assertEquals(count, app.dataManager.getFeedItems(feed.getFeedId()).size());
		assertEquals(count, stored(feed).getTotalCount());
		assertEquals(count, stored(feed).getUnreadCount());
	}

	@Test
	public void updateAllStoresRssAtomAndRdfAndCountsAFailingUrl() throws Exception {
		Feed rss = addFeed("/rss.xml");
		Feed atom = addFeed("/atom.xml");
		Feed rdf = addFeed("/rdf.xml");
		Feed missing = addFeed("/missing.xml");

		app.updateManager.update(false, true, true);
		// The call returns while one update is still in progress, so the rows are read only after
		// waitForUpdates.
		assertEquals(1, app.updateManager.getUpdatingCount());
		FeedHost.waitForUpdates(app);

		// Only /missing.xml fails, counted once, and it stores no items; the other three feeds are
		// checked below.
		assertEquals(1, app.updateManager.failCount);
		assertEquals(0, app.dataManager.getFeedItems(missing.getFeedId()).size());

		assertEquals("RSS Feed", stored(rss).getTitle());
		assertEquals(Feed.FeedTypeEnum.RSS, stored(rss).getFeedType());
		assertCounts(rss, 2);
		FeedItem first = items(rss).get("First");
		assertEquals("http://example.org/1", first.getLink());
		assertEquals("rss-1", first.getKey());
		assertEquals(1055217600000L, first.getPubDate().getTime());
		// The stored description holds the image under host.base, the same address that is hashed
		// below to name the cached file.
		assertEquals("<p>One <img src=\"" + host.base + "/img.png\"/></p>", first.getDescription());
		assertEquals("ann@example.org", author(first));
		assertEquals("http://example.org/1.mp3", first.getEnclosureLink());
		assertEquals("audio/mpeg", first.getEnclosureType());
		assertEquals(Integer.valueOf(1234), first.getEnclosureLength());
		assertEquals("http://example.org/1/comments", first.getCommentsLink());
		FeedItem second = items(rss).get("Second");
		assertEquals("Bob", author(second));
		// 1055304000000 - 1055217600000 = 86,400,000 ms, so the second item is dated exactly one
		// day after the first.
		assertEquals(1055304000000L, second.getPubDate().getTime());
		assertEquals("http://example.org/2/comments.rss", second.getCommentsLink());

		assertEquals("Atom Feed", stored(atom).getTitle());
		assertEquals("http://example.org/atom", stored(atom).getWebLink());
		assertEquals(Feed.FeedTypeEnum.ATOM, stored(atom).getFeedType());
		assertCounts(atom, 2);
		FeedItem a1 = items(atom).get("A1");
		assertEquals("http://example.org/a1", a1.getLink());
		assertEquals("urn:a1", a1.getKey());
		assertEquals("Carl", author(a1));
		assertEquals("<b>A one</b>", a1.getDescription());
		assertEquals(1071336602000L, a1.getPubDate().getTime());
		assertEquals("http://example.org/a1.mp3", a1.getEnclosureLink());
		assertEquals(Integer.valueOf(99), a1.getEnclosureLength());
		assertEquals("A two", items(atom).get("A2").getDescription());
		assertEquals("http://example.org/a2.mp3", items(atom).get("A2").getEnclosureLink());

		assertEquals("RDF Feed", stored(rdf).getTitle());
		assertEquals(Feed.FeedTypeEnum.RDF, stored(rdf).getFeedType());
		assertCounts(rdf, 2);
		FeedItem r1 = items(rdf).get("R1");
		assertEquals("http://example.org/r1", r1.getLink());
		assertEquals("R one", r1.getDescription());
		assertEquals("Dan", author(r1));
		assertEquals(1072951200000L, r1.getPubDate().getTime());
		assertEquals("http://example.org/r1.mp3", r1.getEnclosureLink());
		assertEquals("audio/mpeg", r1.getEnclosureType());

		// the image of the first item is in the image cache, under the name the article view looks it up by
		String name = Md5Hasher.md5(host.base + "/img.png");
		assertTrue(app.imageCache.fileExists(name));
		List<FileCache> files = app.dataManager.getFileCaches(first.getCacheGuid());
		assertEquals(1, files.size());
		assertEquals(name, files.get(0).getFileCacheName());
		assertEquals(FileCache.DownloadStatusEnum.Success, files.get(0).getDownloadStatus());
	}

	@Test
	public void unchangedFeedsAddNothingAndAChangedFeedOnlyItsNewItems() throws Exception {
		Feed rss = addFeed("/rss.xml");
		Feed atom = addFeed("/atom.xml");
		app.updateManager.update(false, true, false);
		FeedHost.waitForUpdates(app);
		// First's id and read flag are kept to show that a later update keeps its row instead of
		// replacing it.
		long firstId = items(rss).get("First").getFeedItemId();
		app.dataManager.setItemRead(items(rss).get("First"), true);

		// the same bodies again (the Atom host answers 304 to the ETag): nothing added, no failure
		app.updateManager.update(false, true, false);
		FeedHost.waitForUpdates(app);
		// An unchanged answer is not counted as a failure, and neither feed gains duplicate items.
		assertEquals(0, app.updateManager.failCount);
		assertCounts(atom, 2);
		assertEquals(2, app.dataManager.getFeedItems(rss.getFeedId()).size());

		// A third item, keyed rss-3, is added to the RSS body for the next fetch.
		host.serveRss("<item><title>Third</title><link>http://example.org/3</link><guid>rss-3</guid></item>");
		app.updateManager.update(false, true, false);
		FeedHost.waitForUpdates(app);
		Map<String, FeedItem> items = items(rss);
		assertEquals(3, items.size());
		// Same id and still read: First was matched to its stored row, so only Third was inserted;
		// total 3, unread 3 - 1 = 2.
		assertEquals(firstId, items.get("First").getFeedItemId().longValue());
		assertTrue(items.get("First").getIsRead());
		assertEquals(3, stored(rss).getTotalCount());
		assertEquals(2, stored(rss).getUnreadCount());
	}

	@Test
	public void encodingRedirectAndBasicAuth() throws Exception {
		host.serve("/latin.xml", "text/xml", LATIN.getBytes("ISO-8859-1"));
		host.serve("/latin-header.xml", "text/xml; charset=ISO-8859-1", LATIN.getBytes("ISO-8859-1"));
		// detected can learn ISO-8859-1 only from the prolog, while declared also has it in the
		// header.
		Feed detected = addFeed("/latin.xml");
		Feed declared = addFeed("/latin-header.xml");
		// After the update moved holds two items, and private.xml without credentials stores
		// nothing and is the run's single failure.
		Feed moved = addFeed("/moved.xml");
		Feed refused = addFeed("/private.xml");
		// A second feed on the private path, with a query string and a user name and password;
		// with these it is fetched and stored with the Atom title.
		Feed allowed = new Feed();
		allowed.setLink(host.base + "/private.xml?again");
		allowed.setHttpAuthUserName("user");
		allowed.setHttpAuthPassword("pass");
		app.dataManager.insertFeed(allowed);
		app.updateManager.update(false, true, false);
		FeedHost.waitForUpdates(app);

		assertCounts(moved, 2);
		assertEquals(1, app.updateManager.failCount);
		assertEquals(0, app.dataManager.getFeedItems(refused.getFeedId()).size());
		assertEquals("Atom Feed", stored(allowed).getTitle());

		assertEquals("Café crème à côté", stored(detected).getTitle());
		assertNotNull(items(detected).get("Déjà vu à la française"));
		// The charset named in the header is stored in the Encoding column, and both feeds decode
		// the accented title.
		assertEquals("ISO-8859-1", stored(declared).getEncoding());
		assertEquals("Café crème à côté", stored(declared).getTitle());
	}

	// main menu > manage sources > add > feed URL; the list is left without the back key's own update
	private void subscribe(MainActivity main, String path) {
		// Each screen is built by hand from the intent the previous one started, and its result is
		// handed back with receiveResult because Robolectric does not launch started activities;
		// the chooser row is the index of "URL" in the provider codes.
		shadowOf(main).clickMenuItem(R.id.main_menu_manage_sources);
		ManageSourceActivity manage = Robolectric.buildActivity(ManageSourceActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		manage.findViewById(R.id.list_edit_button).performClick();
		Intent choice = shadowOf(manage).getNextStartedActivity();
		ManageSourceChoiceActivity chooser = Robolectric.buildActivity(ManageSourceChoiceActivity.class, choice).setup().get();
		chooser.getListView().performItemClick(null, app.config.getProviderCodes().indexOf("URL"), 0);
		shadowOf(manage).receiveResult(choice, shadowOf(chooser).getResultCode(), null);
		Intent request = shadowOf(manage).getNextStartedActivity();
		ManageSourceUrlActivity form = Robolectric.buildActivity(ManageSourceUrlActivity.class, request).setup().get();
		((EditText) form.findViewById(R.id.manage_source_url_url)).setText(host.base + path);
		form.findViewById(R.id.manage_source_url_ok).performClick();
		shadowOf(manage).receiveResult(request, shadowOf(form).getResultCode(), null);
		manage.finish();
	}

	@Test
	public void updateAllFromTheMainMenuFillsTheLists() throws Exception {
		installed();
		addFeed("/rss.xml");
		MainActivity main = start();
		subscribe(main, "/atom.xml");
		subscribe(main, "/rdf.xml");
		// One feed added directly and two through the screens make three.
		assertEquals(3, app.dataManager.getFeeds().size());

		shadowOf(main).clickMenuItem(R.id.main_menu_update_all);
		assertEquals(app.getString(R.string.update_started), ShadowToast.getTextOfLatestToast());
		FeedHost.waitForUpdates(app);
		// Three feeds of two items each give 6 items, all unread; Podcasts shows 4/4 for First,
		// A1, A2 and R1, the items whose enclosure links the first test checks.
		assertEquals("All (6/6)", title(main.getCurrentActivity()));
		// newest first
		assertEquals(Arrays.asList("R2", "R1", "A2", "A1", "Second", "First"), titles(main.getCurrentActivity()));
		// the virtual feeds first (Latest holds the last day's items: none of these), then the three by title
		assertEquals(Arrays.asList("Latest (0/0)", "Unread (6/6)", "Starred (0/0)", "Podcasts (4/4)", "Atom Feed (2/2)", "RDF Feed (2/2)", "RSS Feed (2/2)"),
				feedRows(show(main, SourceActivity.class)));
	}

	@Test
	public void updateOnStartShowsItsProgressAndTheMenuStopsIt() throws Exception {
		installed();
		// With update on start switched on, starting the main activity begins an update; hold
		// keeps the host from answering until release.
		pref("SETTINGS_UPDATES_UPDATEONSTART", true);
		for (String path : new String[] { "/rss.xml", "/atom.xml", "/rdf.xml", "/rss.xml?4" }) {
			addFeed(path);
		}
		host.hold();
		MainActivity main = start();

		// the start's update: three feeds at a time, the fourth waits, a notification shows the progress
		assertEquals(1, app.updateManager.getUpdatingCount());
		// Polls at most 200 times 20 ms, four seconds, since the requests come from background
		// threads; the count is then checked to be exactly 3.
		for (int i = 0; i < 200 && host.held() < 3; i++) {
			Thread.sleep(20);
		}
		assertEquals(3, host.held());
		// The notification is looked up by the id the update manager's notifier uses.
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertNotNull(notifications.getNotification(app.updateManager.notifier.getNotificationId()));
		// The menu is built and prepared by hand: while the update runs, stop is shown and update
		// all is hidden.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		main.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.main_menu_stop_update).isVisible());
		assertFalse(menu.findItem(R.id.main_menu_update_all).isVisible());

		shadowOf(main).clickMenuItem(R.id.main_menu_stop_update);
		assertEquals(app.getString(R.string.request_stop_update), ShadowToast.getTextOfLatestToast());
		// The answers are released only after the stop request, so the three held fetches finish
		// after stopping was asked for.
		host.release();
		FeedHost.waitForUpdates(app);

		// the three started are stored, the fourth and the images are left, the notification is gone
		int updated = 0;
		// TotalCount above 0 marks a feed as stored; the two feeds on /rss.xml differ only by
		// their query string.
		for (Feed feed : app.dataManager.getFeeds()) {
			updated += feed.getTotalCount() > 0 ? 1 : 0;
		}
		assertEquals(3, updated);
		assertFalse(app.imageCache.fileExists(Md5Hasher.md5(host.base + "/img.png")));
		assertEquals(0, notifications.size());
	}
}
