/*
 * One Robolectric test checks that downloading happens in two steps. A first update loads an item
 * with an enclosure and an article link from a FeedHost, and leaves the enclosure undownloaded.
 * The podcast is then marked through FeedItemDownloadToggleTask and the article is marked directly
 * in dataManager. Only the second update fetches both, and the stored bytes and the extracted page
 * text are then checked.
 */
package com.wellaren.mobile.activity;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.ArticleStatusEnum;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.feed.FeedHost;
import com.wellaren.mobile.feed.ShadowSaxXml;
import com.wellaren.mobile.util2.IoUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A podcast and an article marked for download are fetched by the next update, from a feed served on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSaxXml.class)
public class PodcastDownloadTest {

	/**
	 * These bytes are served as the enclosure and compared byte for byte with the downloaded file.
	 * Their count of 9 matches the enclosure's length attribute.
	 */
	private static final byte[] AUDIO = { 'I', 'D', '3', 4, 0, 0, 1, 2, 3 };

	private FeedHost host;

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void markedPodcastAndArticleAreDownloadedByTheNextUpdate() throws Exception {
		ApplicationContext app = app();
		host = new FeedHost();
		host.serveRss("<item><title>Episode</title><link>BASE/page.html</link><guid>ep-1</guid>"
				+ "<enclosure url=\"BASE/ep.mp3\" length=\"9\" type=\"audio/mpeg\"/></item>");
		host.serve("/ep.mp3", "audio/mpeg", AUDIO);
		host.serve("/page.html", "text/html; charset=utf-8",
				"<html><head><script>var x;</script></head><body><p>The full text</p></body></html>".getBytes("UTF-8"));
		Feed feed = new Feed();
		feed.setLink(host.base + "/rss.xml");
		app.dataManager.insertFeed(feed);
		app.updateManager.update(false, true, false);
		// Blocks until the update has stored the feed's items, so the episode can be looked up.
		FeedHost.waitForUpdates(app);

		FeedItem episode = episode(app, feed);
		// The first update stores the item but downloads nothing, because nothing is marked yet.
		assertEquals(EnclosureStatusEnum.None, episode.getEnclosureStatus());

		// the podcast is marked through the playlist's context menu task, the article as the lists mark it
		PlayListActivity playList = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		settle();
		// The task runs in the background, and the settle calls after it let it finish before the
		// status is read.
		new FeedItemDownloadToggleTask(playList, episode).execute();
		app.dataManager.updateArticleStatus(episode.getFeedItemId(), ArticleStatusEnum.DownloadPending);
		settle();
		// The episode is read again from dataManager because the local object does not show the
		// change.
		assertEquals(EnclosureStatusEnum.DownloadPending, episode(app, feed).getEnclosureStatus());
		assertFalse(app.downloadManager.fileExists(episode.getEnclosureLinkMD5()));

		// The second update is the one that fetches what is marked pending.
		app.updateManager.update(false, true, false);
		FeedHost.waitForUpdates(app);

		episode = episode(app, feed);
		assertEquals(EnclosureStatusEnum.DownloadCompleted, episode.getEnclosureStatus());
		assertTrue(app.downloadManager.fileExists(episode.getEnclosureLinkMD5()));
		assertArrayEquals(AUDIO, IoUtils.readBytes(app.downloadManager.openInputStream(episode.getEnclosureLinkMD5())));
		// The article status is set to completed by the same update that fetched the enclosure.
		assertEquals(ArticleStatusEnum.DownloadCompleted, episode.getArticleStatus());
		app.dataManager.loadDescription(episode);
		// Only the paragraph's text remains, and the script in the head does not appear.
		// loadDescription has to run first so that the item holds the fetched content.
		assertEquals("The full text", episode.getArticleSpanned(app, null).toString().trim());
	}

	/**
	 * Looks the episode up by title on every call, so each check sees the stored state. It throws
	 * AssertionError when the feed has no item with that title.
	 */
	private static FeedItem episode(ApplicationContext app, Feed feed) {
		for (FeedItem item : app.dataManager.getFeedItems(feed.getFeedId())) {
			if ("Episode".equals(item.getTitle())) {
				return item;
			}
		}
		throw new AssertionError("no episode");
	}
}
