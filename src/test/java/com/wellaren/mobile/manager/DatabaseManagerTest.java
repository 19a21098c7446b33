/*
 * Drives DatabaseManager, as the application object holds it, through feeds, items, categories,
 * file caches and widgets. Each change is checked by reading rows back with raw SQL, not by
 * trusting the objects the test holds. The helpers value and counts query the tables directly, and
 * addFeed inserts a feed and asserts the insert succeeded. Items made by item are saved with
 * saveFeedItems, and refreshFeed runs before the per-feed counters are first read. Later calls
 * such as setItemRead and markFeedItemDeleted are seen to move those counters on their own.
 */
package com.wellaren.mobile.manager;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FileCache;
import com.wellaren.mobile.data.Widget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** DatabaseManager as the application creates it, on data.db under Robolectric; checks the rows. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	/**
	 * Set in setUp before every test from the application object.
	 */
	private DatabaseManager dataManager;

	@Before
	public void setUp() {
		dataManager = app().dataManager;
		assertNotNull(dataManager);
	}

	/**
	 * Returns the first column of the first row as a long, through ORMLite's queryRawValue; each
	 * args value fills one ? in order. The Feed DAO only carries the query, so the sql can name
	 * any table.
	 */
	private long value(String sql, String... args) throws Exception {
		return dataManager.dbHelper.getFeedDao().queryRawValue(sql, args);
	}

	/**
	 * Fails the test unless insertFeed returns true; the same object then carries the FeedId the
	 * insert gave it, which the SQL checks below bind.
	 */
	private Feed addFeed(String link, String title) {
		Feed feed = new Feed();
		feed.setLink(link);
		feed.setTitle(title);
		assertTrue(dataManager.insertFeed(feed));
		return feed;
	}

	/**
	 * Reads one counter straight from the feed's row, so the stored value is checked and not a
	 * field of the in-memory Feed; the column name is spliced into the SQL text while the id is
	 * bound as an argument.
	 */
	private long counts(Feed feed, String column) throws Exception {
		return value("SELECT " + column + " FROM Feed WHERE FeedId = ?", String.valueOf(feed.getFeedId()));
	}

	@Test
	public void feedItemsAreListedMarkedReadStarredAndCounted() throws Exception {
		Feed feed = addFeed("http://example.org/rss", "Example");
		// A feed inserted without a category reads back as category 0, one of the two built-in
		// categories counted in the category test.
		assertEquals(0L, (long) feed.getCategoryId());
		// The last argument acts as the item's age in milliseconds, as the newest-first order
		// asserted below shows: 3*24*3600*1000 = 259,200,000 is three days, 3600*1000 = 3,600,000
		// one hour, and the podcast's 172,800,000 two days.
		FeedItem old = item(feed, "old", "<p>old text</p>", 3L * 24 * 3600 * 1000);
		FeedItem recent = item(feed, "recent", "<p>recent text</p>", 3600 * 1000);
		FeedItem podcast = item(feed, "podcast", "<p>episode</p>", 2L * 24 * 3600 * 1000);
		// Only this item gets an enclosure link, which is why getPodcastFeedItems returns it
		// alone.
		podcast.setEnclosureLink("http://example.org/episode.mp3");
		dataManager.saveFeedItems(Arrays.asList(old, recent, podcast));
		// Called before the counters are first read; they then show all three items, all of them
		// unread.
		dataManager.refreshFeed(feed.getFeedId());
		assertEquals(3, value("SELECT COUNT(*) FROM FeedItem WHERE FeedId = ?", String.valueOf(feed.getFeedId())));
		assertEquals(3, counts(feed, "TotalCount"));
		assertEquals(3, counts(feed, "UnreadCount"));

		// Lists: newest first, without the long texts until loadDescription
		List<FeedItem> all = dataManager.getAllFeedItems();
		assertEquals(Arrays.asList("recent", "podcast", "old"), titles(all));
		// The first row is the one-hour item, with its Feed attached under the matching id; its
		// description is filled only after loadDescription reads it.
		assertNull(all.get(0).getDescription());
		assertEquals(feed.getFeedId(), all.get(0).getFeed().getFeedId());
		dataManager.loadDescription(all.get(0));
		assertEquals("<p>recent text</p>", all.get(0).getDescription());
		// Only the one-hour-old item counts as latest; the items two and three days old are left
		// out.
		assertEquals(Arrays.asList("recent"), titles(dataManager.getLatestFeedItems()));
		assertEquals(Arrays.asList("podcast"), titles(dataManager.getPodcastFeedItems()));
		// getFeedItems(feedId) returns all three of the feed's items whatever their age or
		// enclosure.
		assertEquals(3, dataManager.getFeedItems(feed.getFeedId()).size());

		// Read and unread one item, then the items up to a position
		dataManager.setItemRead(recent, true);
		assertEquals(1, value("SELECT IsRead FROM FeedItem WHERE FeedItemId = ?", String.valueOf(recent.getFeedItemId())));
		// setItemRead moves UnreadCount at once, 3 - 1 = 2, with no further refreshFeed.
		assertEquals(2, counts(feed, "UnreadCount"));
		assertEquals(Arrays.asList("podcast", "old"), titles(dataManager.getUnreadFeedItems()));
		// The list overload of markRead marks old read as well, leaving only podcast unread: 2 - 1
		// = 1.
		dataManager.markRead(new ArrayList<FeedItem>(Arrays.asList(old)));
		assertEquals(1, counts(feed, "UnreadCount"));

		// Star
		dataManager.setStarred(old.getFeedItemId(), true);
		// IsStar is stored as 0 or 1, and setting it back to false removes the item from
		// getStarredFeedItems.
		assertEquals(1, value("SELECT IsStar FROM FeedItem WHERE FeedItemId = ?", String.valueOf(old.getFeedItemId())));
		assertEquals(Arrays.asList("old"), titles(dataManager.getStarredFeedItems()));
		dataManager.setStarred(old.getFeedItemId(), false);
		assertEquals(0, dataManager.getStarredFeedItems().size());

		// The whole feed read, then everything (the main menu's "mark all read")
		dataManager.markRead(feed.getFeedId());
		assertEquals(0, counts(feed, "UnreadCount"));
		dataManager.setItemRead(recent, false);
		assertEquals(1, counts(feed, "UnreadCount"));
		// markAllRead leaves no unread row in the table, while TotalCount stays at 3 because
		// reading removes nothing from the total.
		dataManager.markAllRead();
		assertEquals(0, value("SELECT COUNT(*) FROM FeedItem WHERE IsRead = 0"));
		assertEquals(0, counts(feed, "UnreadCount"));
		assertEquals(3, counts(feed, "TotalCount"));

		// Statuses are stored by name, as the raw SQL compares them
		dataManager.updateArticleStatus(recent.getFeedItemId(), FeedItem.ArticleStatusEnum.DownloadPending);
		dataManager.setEnclosureStatus(podcast.getFeedItemId(), FeedItem.EnclosureStatusEnum.DownloadPending);
		assertEquals(1, value("SELECT COUNT(*) FROM FeedItem WHERE ArticleStatus = 'DownloadPending'"));
		assertEquals(1, value("SELECT COUNT(*) FROM FeedItem WHERE EnclosureStatus = 'DownloadPending'"));
		assertEquals(FeedItem.ArticleStatusEnum.DownloadPending, dataManager.getFeedItem(recent.getFeedItemId()).getArticleStatus());
	}

	@Test
	public void feedItemsAreDeletedUndeletedAndSearched() throws Exception {
		Feed feed = addFeed("http://example.org/atom", "Atom");
		Feed other = addFeed("http://example.org/other", "Other");
		// Search matches titles and descriptions regardless of case: "android" hits the first
		// item's title and the second's description, and the results come back with the 1000 item
		// before the 2000 one.
		FeedItem first = item(feed, "Android news", "<p>about phones</p>", 1000);
		FeedItem second = item(feed, "Garden", "<p>tomatoes and android robots</p>", 2000);
		FeedItem third = item(other, "Weather", "<p>rain</p>", 3000);
		dataManager.saveFeedItems(Arrays.asList(first, second, third));
		dataManager.refreshFeed(feed.getFeedId());
		dataManager.refreshFeed(other.getFeedId());

		// Search by title and by description
		assertEquals(Arrays.asList("Android news", "Garden"), titles(dataManager.searchFeedItems("android")));
		assertEquals(Arrays.asList("Weather"), titles(dataManager.searchFeedItems("rain")));

		// One item deleted: out of the lists and the counts, the row kept
		dataManager.markFeedItemDeleted(first);
		assertEquals(1, value("SELECT IsDeleted FROM FeedItem WHERE FeedItemId = ?", String.valueOf(first.getFeedItemId())));
		assertEquals(1, counts(feed, "TotalCount"));
		assertEquals(Arrays.asList("Garden"), titles(dataManager.searchFeedItems("android")));

		// All items of a feed, then undeleted for that feed only
		dataManager.deleteFeedItems(other.getFeedId());
		assertEquals(0, counts(other, "TotalCount"));
		assertEquals(Arrays.asList("Garden"), titles(dataManager.getAllFeedItems()));
		// Android news, deleted on its own earlier, keeps IsDeleted 1 because only other's items
		// are restored.
		dataManager.undeleteFeedItems(other.getFeedId());
		assertEquals(1, counts(other, "TotalCount"));
		assertEquals(1, value("SELECT IsDeleted FROM FeedItem WHERE FeedItemId = ?", String.valueOf(first.getFeedItemId())));

		// The read items, then everything undeleted
		dataManager.setItemRead(second, true);
		// Only read items are deleted: Garden, just read, joins the already deleted Android news
		// for a count of 2, while unread Weather stays.
		dataManager.clearAllFeedItems();
		assertEquals(2, value("SELECT COUNT(*) FROM FeedItem WHERE IsDeleted = 1"));
		// The no-argument overload restores every item, so feed's total returns to 2, with Garden
		// read and 1 unread.
		dataManager.undeleteFeedItems();
		assertEquals(0, value("SELECT COUNT(*) FROM FeedItem WHERE IsDeleted = 1"));
		assertEquals(2, counts(feed, "TotalCount"));
		assertEquals(1, counts(feed, "UnreadCount"));

		// Deleted for good with the clean-up: the rows go
		dataManager.markFeedItemDeleted(third);
		// clearAll removes the flagged row itself, so counting by its id gives 0 rather than a row
		// with IsDeleted 1.
		dataManager.clearAll();
		assertEquals(0, value("SELECT COUNT(*) FROM FeedItem WHERE FeedItemId = ?", String.valueOf(third.getFeedItemId())));
	}

	@Test
	public void feedIsUpdatedFoundAndDeletedWithItsItems() throws Exception {
		Feed feed = addFeed("http://example.org/feed", "Feed");
		Feed kept = addFeed("http://example.org/kept", "Kept");
		// Two items belong to feed and one to kept, so the delete below can be seen to leave
		// kept's item and counter alone.
		dataManager.saveFeedItems(Arrays.asList(item(feed, "a", "a", 1000), item(feed, "b", "b", 2000), item(kept, "c", "c", 3000)));

		assertEquals("Feed", dataManager.getFeedByLink("http://example.org/feed").getTitle());
		// An unknown link gives null rather than a Feed.
		assertNull(dataManager.getFeedByLink("http://example.org/none"));
		// The rename is made on a copy read by id, and the table sees it only after updateFeed.
		Feed stored = dataManager.getFeed(feed.getFeedId());
		stored.setTitle("Renamed");
		dataManager.updateFeed(stored);
		assertEquals(1, value("SELECT COUNT(*) FROM Feed WHERE Title = 'Renamed'"));

		// deleteFeed removes the feed row and its two items; of the three items only kept's one
		// remains, and getFeeds lists Kept alone.
		dataManager.deleteFeed(stored);
		assertEquals(0, value("SELECT COUNT(*) FROM Feed WHERE FeedId = ?", String.valueOf(feed.getFeedId())));
		assertEquals(0, value("SELECT COUNT(*) FROM FeedItem WHERE FeedId = ?", String.valueOf(feed.getFeedId())));
		assertEquals(1, value("SELECT COUNT(*) FROM FeedItem"));
		assertEquals(1, counts(kept, "TotalCount"));
		assertEquals(Arrays.asList("Kept"), titlesOf(dataManager.getFeeds()));
	}

	@Test
	public void categoriesAreAddedRenamedReorderedAndDeleted() throws Exception {
		// The built-in ones: 0 "Others" and -1 "Favorites"
		assertEquals(2, dataManager.getCategories().size());
		assertNotNull(dataManager.getCategory(0L));

		Category news = new Category();
		news.setName("News");
		// insertCategory gives each new category its id, which the SQL and feed checks below rely
		// on.
		dataManager.insertCategory(news);
		Category tech = new Category();
		tech.setName("Tech");
		dataManager.insertCategory(tech);
		// One row is found for News, none for a name never inserted.
		assertEquals(1, dataManager.getCategoriesByName("News").size());
		assertEquals(0, dataManager.getCategoriesByName("Sport").size());

		news.setName("World news");
		dataManager.updateCategory(news);
		assertEquals(1, value("SELECT COUNT(*) FROM Category WHERE Name = 'World news'"));

		// Reordered as the drop listener does: each one's position saved
		tech.setOrder(1);
		news.setOrder(2);
		dataManager.updateCategory(tech);
		dataManager.updateCategory(news);
		List<Category> categories = dataManager.getCategories();
		assertEquals("Tech", categories.get(1).getName());
		assertEquals("World news", categories.get(2).getName());

		// A feed assigned to news shows what deleteCategory does to the feeds in it.
		Feed feed = new Feed();
		feed.setLink("http://example.org/world");
		feed.setCategoryId(news.getCategoryId());
		dataManager.insertFeed(feed);
		// The category row goes, and the feed is kept but moved back to category 0.
		dataManager.deleteCategory(news);
		assertEquals(0, value("SELECT COUNT(*) FROM Category WHERE CategoryId = ?", String.valueOf(news.getCategoryId())));
		assertEquals(0, value("SELECT CategoryId FROM Feed WHERE FeedId = ?", String.valueOf(feed.getFeedId())));
	}

	@Test
	public void fileCacheIsSavedAndUpdated() throws Exception {
		FileCache fileCache = new FileCache();
		fileCache.setFileCacheName("abc");
		fileCache.setFileLink("http://example.org/a.png");
		fileCache.setFileType(FileCache.FileTypeEnum.Image);
		fileCache.setCacheGuid("guid-1");
		// The row is saved with DownloadStatus Pending although the test never sets one;
		// getFileCaches looks rows up by CacheGuid.
		dataManager.saveFileCaches(Arrays.asList(fileCache));

		// The download stores the outcome on the row it read
		FileCache pending = dataManager.getFileCaches("guid-1").get(0);
		assertEquals(FileCache.DownloadStatusEnum.Pending, pending.getDownloadStatus());
		// Attempt 0 + 1 = 1 and Success are written back by saveFileCache onto the same row, so
		// the table still holds only one.
		pending.setDownloadAttempt(pending.getDownloadAttempt() + 1);
		pending.setDownloadStatus(FileCache.DownloadStatusEnum.Success);
		dataManager.saveFileCache(pending);
		assertEquals(1, value("SELECT COUNT(*) FROM FileCache"));
		assertEquals(1, value("SELECT COUNT(*) FROM FileCache WHERE DownloadStatus = 'Success' AND DownloadAttempt = 1"));
	}

	@Test
	public void widgetIsSavedAndDeleted() throws Exception {
		Feed feed = addFeed("http://example.org/widget", "Widget feed");
		Widget widget = new Widget();
		// The widget id is given by the caller, and a second saveWidget with the same id updates
		// the row instead of adding one.
		widget.setWidgetId(42L);
		widget.setFeedId(feed.getFeedId());
		widget.setPosition(0L);
		dataManager.saveWidget(widget);

		// Saved again with a new position (the widget's back/forward buttons): still one row
		widget.setPosition(3L);
		dataManager.saveWidget(widget);
		assertEquals(1, value("SELECT COUNT(*) FROM Widget WHERE WidgetId = 42"));
		assertEquals(3, value("SELECT Position FROM Widget WHERE WidgetId = 42"));
		assertEquals(feed.getFeedId(), dataManager.getWidget(42L).getFeedId());

		// deleteWidgets takes a list of widget ids; the feed the widget pointed to is left in
		// place.
		dataManager.deleteWidgets(Arrays.asList(42L));
		assertEquals(0, value("SELECT COUNT(*) FROM Widget"));
		assertNull(dataManager.getWidget(42L));
		assertFalse(dataManager.getFeeds().isEmpty());
	}

	/**
	 * Keeps the list's order, so the list assertions above also check how the items are sorted.
	 */
	private static List<String> titles(List<FeedItem> items) {
		List<String> titles = new ArrayList<String>();
		for (FeedItem item : items) {
			titles.add(item.getTitle());
		}
		return titles;
	}

	/**
	 * Same for feeds, used to check which feeds getFeeds still returns.
	 */
	private static List<String> titlesOf(List<Feed> feeds) {
		List<String> titles = new ArrayList<String>();
		for (Feed feed : feeds) {
			titles.add(feed.getTitle());
		}
		return titles;
	}
}
