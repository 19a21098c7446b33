/*
 * Robolectric tests subscribe to feeds that a FeedHost serves, which each test starts in setUp and
 * stops in tearDown. One test submits the same URL twice on the URL screen and expects a single
 * stored feed and a feed_exist toast. The other adds a feed through an ACTION_VIEW intent, waits
 * for the update and checks the counts, then checks the duplicate case and that a feed: link does
 * not resolve to any activity.
 */
package com.wellaren.mobile.activity;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.feed.FeedHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import point.cours.R;

/** Subscribing to a feed by URL and through a VIEW intent, against feeds served from this machine. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	private ApplicationContext app;
	private FeedHost host;

	@Before
	public void setUp() throws Exception {
		app = app();
		host = new FeedHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void theUrlScreenAddsAFeedOnce() {
		// The first pass adds the feed. The second pass finds the link already stored and shows
		// feed_exist.
		for (int i = 0; i < 2; i++) {
			ManageSourceUrlActivity activity = Robolectric.buildActivity(ManageSourceUrlActivity.class).setup().get();
			((EditText) activity.findViewById(R.id.manage_source_url_url)).setText(host.base + "/atom.xml");
			activity.findViewById(R.id.manage_source_url_ok).performClick();
		}
		assertEquals(app.getString(R.string.feed_exist), ShadowToast.getTextOfLatestToast());
		// Only one feed is stored after both passes.
		assertEquals(1, app.dataManager.getFeeds().size());
		// fetched on the way back (ManageSourceActivity's update)
		assertNull(app.dataManager.getFeeds().get(0).getTitle());
	}

	@Test
	public void aViewIntentAddsTheFeedAndUpdatesIt() throws Exception {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(host.base + "/rdf.xml"));
		// Only create is run, so adding the feed and showing the toast happen during onCreate.
		Robolectric.buildActivity(ManageSourceIntentActivity.class, view).create();
		assertEquals(app.getString(R.string.feed_add_success), ShadowToast.getTextOfLatestToast());
		// Waits for the update started by the intent, so the title and counts come from the
		// fetched RDF document.
		FeedHost.waitForUpdates(app);

		Feed rdf = app.dataManager.getFeedByLink(host.base + "/rdf.xml");
		assertEquals("RDF Feed", rdf.getTitle());
		// The fetched document gives two items, and both are still unread.
		assertEquals(2, rdf.getTotalCount());
		assertEquals(2, rdf.getUnreadCount());

		Robolectric.buildActivity(ManageSourceIntentActivity.class, view).create();
		assertEquals(app.getString(R.string.feed_exist), ShadowToast.getTextOfLatestToast());
		// The second intent for the same link adds nothing.
		assertEquals(1, app.dataManager.getFeeds().size());
		// feed:// links, which the update cannot fetch, are not offered to it
		assertNull(app.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(host.base.replace("http:", "feed:") + "/rdf.xml")), 0));
	}
}
