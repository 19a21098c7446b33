/*
 * Covers the home-screen widget in two ways. In the first, a widget is configured for a feed
 * through the configuration screen, paged with forward and backward intents sent to
 * WidgetProvider, and deleted. In the second, a widget row is saved directly for a feed served by
 * a local HttpServer, and its view is refreshed by the update manager. Views come from
 * Robolectric's ShadowAppWidgetManager and are checked through assertShows and text, which read
 * the count and three title slots.
 */
package com.wellaren.mobile.provider;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.wellaren.mobile.activity.WidgetConfigureActivity;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.Widget;
import com.wellaren.mobile.feed.ShadowSaxXml;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import point.cours.R;

/** The home-screen widget, configured for a feed, paged, and removed. */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	@Test
	public void configuredWidgetShowsFeedPagesAndIsDeleted() throws Exception {
		ApplicationContext app = app();
		Feed feed = new Feed();
		feed.setLink("http://example.org/rss");
		feed.setTitle("Widget feed");
		assertTrue(app.dataManager.insertFeed(feed));
		List<FeedItem> items = new ArrayList<FeedItem>();
		for (int i = 1; i <= 5; i++) {
			// Item i is made i hours old, so item1 is the newest and is listed first.
			items.add(item(feed, "item" + i, "item" + i, i * HOUR));
		}
		app.dataManager.saveFeedItems(items);
		app.dataManager.refreshFeed(feed.getFeedId());

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget returns the id that the configuration intent and the stored Widget row use.
		int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_normal);

		// the launcher starts the configuration; pick the feed and save
		Intent intent = new Intent(app, WidgetConfigureActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		WidgetConfigureActivity activity = Robolectric.buildActivity(WidgetConfigureActivity.class, intent).setup().get();
		ListView list = activity.getListView();
		// Clicks the row whose Feed matches; the adapter's rows are Feed objects.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((Feed) list.getAdapter().getItem(i)).getFeedId().equals(feed.getFeedId())) list.performItemClick(null, i, i);
		}
		activity.findViewById(R.id.ok).performClick();
		assertTrue(activity.isFinishing());
		assertNotNull(app.dataManager.getWidget(id));

		View view = widgets.getViewFor(id);
		assertEquals("Widget feed", text(view, R.id.widget_normal_source_name));
		// Three title slots show the items from the stored position: 1/5 is position 0 of 5, items
		// 1 to 3.
		assertShows(view, "1/5", "item1", "item2", "item3");

		WidgetProvider provider = new WidgetProvider();
		provider.onReceive(app, press("ACTION_WIDGET_FORWARD", id));
		assertShows(widgets.getViewFor(id), "2/5", "item2", "item3", "item4");
		provider.onReceive(app, press("ACTION_WIDGET_BACKWARD", id));
		provider.onReceive(app, press("ACTION_WIDGET_BACKWARD", id));
		assertShows(widgets.getViewFor(id), "1/5", "item1", "item2", "item3");
		// a press past the start is not counted
		provider.onReceive(app, press("ACTION_WIDGET_FORWARD", id));
		assertShows(widgets.getViewFor(id), "2/5", "item2", "item3", "item4");

		// onDeleted removes the stored Widget row for each id passed.
		provider.onDeleted(app, new int[] { id });
		assertNull(app.dataManager.getWidget(id));
	}

	@Test
	@Config(shadows = ShadowSaxXml.class)
	public void widgetShowsNewItemsAfterAnUpdate() throws Exception {
		ApplicationContext app = app();
		// %s puts an extra item before Old; the first fetch fills it with an empty string, the
		// second with a newer item.
		String rss = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>Local feed</title>%s"
				+ "<item><title>Old</title><guid>old</guid><pubDate>Tue, 10 Jun 2003 04:00:00 GMT</pubDate></item></channel></rss>";
		// An AtomicReference lets the test swap the body while the server thread reads it.
		final AtomicReference<byte[]> body = new AtomicReference<byte[]>(String.format(rss, "").getBytes("UTF-8"));
		// Port 0 lets the system pick a free port, which is read back for the feed link.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			exchange.getResponseHeaders().add("Content-Type", "application/rss+xml");
			// The length sent is the byte length of the body current at that request.
			exchange.sendResponseHeaders(200, body.get().length);
			exchange.getResponseBody().write(body.get());
			exchange.close();
		});
		server.start();
		try {
			Feed feed = new Feed();
			feed.setLink("http://127.0.0.1:" + server.getAddress().getPort() + "/rss.xml");
			assertTrue(app.dataManager.insertFeed(feed));
			ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
			int id = widgets.createWidget(WidgetProvider.class, R.layout.widget_normal);
			// The widget row is saved directly at position 0 instead of through the configuration
			// screen.
			Widget widget = new Widget();
			widget.setWidgetId((long) id);
			widget.setFeedId(feed.getFeedId());
			widget.setPosition(0L);
			app.dataManager.saveWidget(widget);

			app.updateManager.update(false, true, false);
			// The update runs off the main thread; waitForWidget runs the main looper until the
			// count text shows the expected total.
			waitForWidget(widgets, id, "1/1");
			assertEquals("Local feed", text(widgets.getViewFor(id), R.id.widget_normal_source_name));
			assertEquals("Old", text(widgets.getViewFor(id), R.id.widget_normal_title1));

			body.set(String.format(rss, "<item><title>New</title><guid>new</guid><pubDate>Wed, 11 Jun 2003 04:00:00 GMT</pubDate></item>").getBytes("UTF-8"));
			app.updateManager.update(false, true, false);
			waitForWidget(widgets, id, "1/2");
			// New sorts above Old by its later pubDate, and the third slot is empty because only
			// two items exist.
			assertShows(widgets.getViewFor(id), "1/2", "New", "Old", "");
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Tries up to 400 times with 25 ms sleeps, ten seconds, and returns without failing; the
	 * assertions after it report a timeout.
	 */
	private static void waitForWidget(ShadowAppWidgetManager widgets, int id, String count) throws Exception {
		for (int i = 0; i < 400 && !count.equals(text(widgets.getViewFor(id), R.id.widget_normal_source_count)); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
	}

	/**
	 * Builds the intent a widget button sends: the action name and a data URI ending in the widget
	 * id.
	 */
	private static Intent press(String action, int id) {
		return new Intent(action, Uri.parse("MFRD://" + app().getPackageName() + ".widget/id/" + id));
	}

	private static void assertShows(View view, String count, String title1, String title2, String title3) {
		assertEquals(count, text(view, R.id.widget_normal_source_count));
		assertEquals(title1, text(view, R.id.widget_normal_title1));
		assertEquals(title2, text(view, R.id.widget_normal_title2));
		assertEquals(title3, text(view, R.id.widget_normal_title3));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
