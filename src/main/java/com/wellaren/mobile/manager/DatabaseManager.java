package com.wellaren.mobile.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.SelectArg;
import com.wellaren.mobile.config.FeedEntry;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.DatabaseHelper;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedEditRequest;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.ArticleStatusEnum;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.data.FileCache;
import com.wellaren.mobile.data.Widget;
import com.wellaren.mobile.model.ItemInfo;
import com.wellaren.mobile.model.SourceItem;
import com.wellaren.mobile.reader.ReaderSubscription;
import com.wellaren.mobile.util2.LogUtils;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The one way into data.db: reads through the DAOs of DatabaseHelper and runs
 * every change (the Callables of this package) inside a transaction.
 * Reached from the application as ApplicationContext.dataManager.
 */
public final class DatabaseManager {

	// Ids of the virtual feeds (the home tabs as feeds): recent, unread, starred, with enclosure
	static final long FEED_LATEST = -1L;
	static final long FEED_UNREAD = -2L;
	static final long FEED_STARRED = -3L;
	static final long FEED_PODCAST = -4L;

	/**
	 * One day in milliseconds (86,400,000), used by the recent virtual feed.
	 */
	static final long DAY = 24L * 60 * 60 * 1000;

	// Lists leave out the long texts (Description, Article): loadDescription fetches them for one item
	private static final String ITEM_LIST_SQL = "SELECT FeedItemId, FeedId, Title, Link, Author, Snippet, Thumbnail, CommentsLink, PubDate, CreatedDate, ReadDate, [Key], CacheGuid, "
			+ "IsRead, IsStar, IsDeleted, IsQueued, QueueOrder, ArticleStatus, EnclosureStatus, EnclosureLink, EnclosureType, EnclosureLength, EnclosureDuration, EnclosureCurrentPosition "
			+ "FROM FeedItem WHERE IsDeleted = 0";

	private static final String ITEM_ORDER_SQL = " ORDER BY PubDate DESC";

	/**
	 * With no WHERE clause this recounts every feed. updateFeedCounts appends one to limit it to a
	 * single feed. Deleted items count in neither number.
	 */
	private static final String FEED_COUNTS_SQL = "UPDATE Feed SET "
			+ "UnreadCount = (SELECT COUNT(*) FROM FeedItem WHERE FeedItem.FeedId = Feed.FeedId AND IsRead = 0 AND IsDeleted = 0), "
			+ "TotalCount = (SELECT COUNT(*) FROM FeedItem WHERE FeedItem.FeedId = Feed.FeedId AND IsDeleted = 0)";

	ApplicationContext appContext;

	DatabaseHelper dbHelper;

	public DatabaseManager(ApplicationContext appContext) {
		this.appContext = appContext;
		this.dbHelper = OpenHelperManager.getHelper(appContext, DatabaseHelper.class);
	}

	/** Takes the database file again after a backup or a restore released it (BackupHelper). */
	public void reopen() {
		// The helper is fetched again and replaces the reference held here. DAOs are always taken
		// from dbHelper at each call, so later calls use the new one.
		dbHelper = OpenHelperManager.getHelper(appContext, DatabaseHelper.class);
	}

	// //////////////////////////////////////////////
	// Counts
	// //////////////////////////////////////////////

	/** Sets one feed's UnreadCount and TotalCount from its items that are not deleted. */
	void updateFeedCounts(long feedId) throws SQLException {
		dbHelper.getFeedDao().updateRaw(FEED_COUNTS_SQL + " WHERE FeedId = ?", String.valueOf(feedId));
	}

	/** Sets every feed's UnreadCount and TotalCount, after changes to many items or feeds. */
	void notifyDataChanged() throws SQLException {
		dbHelper.getFeedDao().updateRaw(FEED_COUNTS_SQL);
	}

	/** Recounts one feed. */
	public void refreshFeed(long feedId) {
		run(new FeedRefresher(this, feedId));
	}

	/** Brings the feeds to the configuration's default feed list (config.FeedEntry) for the user's locale. */
	public void syncDefaultFeeds(List feedEntries) {
		run(new FeedListSync(this, feedEntries));
	}

	// //////////////////////////////////////////////
	// Feeds
	// //////////////////////////////////////////////

	public List<Feed> getFeeds() {
		try {
			return dbHelper.getFeedDao().queryBuilder().orderBy(Feed.COLUMN_ORDER, true).query();
		} catch (SQLException e) {
			LogUtils.logError(e);
			return new ArrayList<Feed>();
		}
	}

	public Feed getFeed(long feedId) {
		try {
			return (Feed) dbHelper.getFeedDao().queryForId(feedId);
		} catch (SQLException e) {
			LogUtils.logError(e);
			return null;
		}
	}

	public Feed getFeedByLink(String link) {
		try {
			// SelectArg binds the link as a parameter, so quotes in it cannot break the query.
			return (Feed) dbHelper.getFeedDao().queryBuilder().where().eq(Feed.COLUMN_LINK, new SelectArg(link)).queryForFirst();
		} catch (SQLException e) {
			LogUtils.logError(e);
			return null;
		}
	}

	/** Adds a feed (to category 0 unless it has one); its new FeedId is set on it. */
	public boolean insertFeed(Feed feed) {
		try {
			// A feed with no category goes to category 0.
			if (feed.getCategoryId() == null) {
				feed.setCategoryId(0L);
			}
			// Each inserted feed gets a fresh random CacheGuid, even if the object already had
			// one.
			feed.setCacheGuid(UUID.randomUUID().toString());
			// True only when exactly one row was created.
			return dbHelper.getFeedDao().create(feed) == 1;
		} catch (SQLException e) {
			LogUtils.logError(e);
			return false;
		}
	}

	public void updateFeed(Feed feed) {
		try {
			dbHelper.getFeedDao().update(feed);
		} catch (SQLException e) {
			LogUtils.logError(e);
		}
	}

	/** Removes the feed and all its items. */
	public void deleteFeed(Feed feed) {
		run(new DeleteFeedTask(this, feed));
	}

	/** Empties the feed's update cache (deleted items, stream hash, HTTP validators) so it is fetched whole again. */
	public void clearFeedCache(Long feedId) {
		run(new FeedCacheClearer(this, feedId));
	}

	/** The same for every feed: run before a full sync. */
	public void clearAll() {
		run(new DeletedItemsPurger(this));
	}

	// Subscribe (checked) or unsubscribe one feed, from the lists that offer feeds

	public void saveSourceItem(SourceItem item) {
		FeedEntry entry = new FeedEntry();
		entry.title = item.title;
		entry.link = item.link;
		entry.enabled = item.checked;
		run(new FeedSubscriptionUpdate(this, entry));
	}

	public void saveItemInfo(ItemInfo info) {
		run(new FeedInfoSyncTask(this, info));
	}

	public void saveFeedEditRequest(FeedEditRequest request) {
		run(new FeedSyncTask(this, request));
	}

	public void saveReaderSubscription(ReaderSubscription subscription) {
		run(new FeedSyncer(this, subscription));
	}

	public void saveReaderSubscriptions(List subscriptions) {
		run(new FeedListSyncer(this, subscriptions));
	}

	/** Copies the feeds of an older app's database (feedreader15.db) that are not here yet. */
	public void importDatabase(File file) {
		// The old file is opened read-only, so the import never changes it.
		SQLiteDatabase oldDb = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = null;
		try {
			cursor = oldDb.rawQuery("SELECT * FROM Feed", null);
			// getColumnIndex returns -1 for a column the old table lacks. Title and encoding then
			// stay null.
			int linkIndex = cursor.getColumnIndex(Feed.COLUMN_LINK);
			int titleIndex = cursor.getColumnIndex(Feed.COLUMN_TITLE);
			int encodingIndex = cursor.getColumnIndex(Feed.COLUMN_ENCODING);
			while (cursor.moveToNext()) {
				String link = cursor.getString(linkIndex);
				// Rows with no link, or whose link is already subscribed, are skipped. This makes
				// a second import add nothing.
				if (link == null || getFeedByLink(link) != null) {
					continue;
				}
				Feed feed = new Feed();
				feed.setLink(link);
				feed.setTitle(titleIndex < 0 ? null : cursor.getString(titleIndex));
				feed.setEncoding(encodingIndex < 0 ? null : cursor.getString(encodingIndex));
				insertFeed(feed);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			oldDb.close();
		}
	}

	// //////////////////////////////////////////////
	// Feed items: lists
	// //////////////////////////////////////////////

	public List<FeedItem> getAllFeedItems() {
		return queryFeedItems("");
	}

	public List<FeedItem> getLatestFeedItems() {
		return queryFeedItems(" AND " + feedCondition(FEED_LATEST));
	}

	public List<FeedItem> getUnreadFeedItems() {
		return queryFeedItems(" AND " + feedCondition(FEED_UNREAD));
	}

	public List<FeedItem> getStarredFeedItems() {
		return queryFeedItems(" AND " + feedCondition(FEED_STARRED));
	}

	public List<FeedItem> getPodcastFeedItems() {
		return queryFeedItems(" AND " + feedCondition(FEED_PODCAST));
	}

	public List<FeedItem> getFeedItems(long feedId) {
		return queryFeedItems(" AND " + feedCondition(feedId));
	}

	/** The items of one feed (a real or a virtual one) or else of one category. */
	public List<FeedItem> getSourceFeedItems(Long feedId, Long categoryId) {
		// A feed id wins over a category id. When both are null, every item is listed.
		if (feedId != null) {
			return getFeedItems(feedId);
		}
		if (categoryId != null) {
			return queryFeedItems(" AND FeedId IN (SELECT FeedId FROM Feed WHERE CategoryId = ?)", String.valueOf(categoryId));
		}
		return getAllFeedItems();
	}

	public List<FeedItem> searchFeedItems(String query) {
		String pattern = "%" + query + "%";
		return queryFeedItems(" AND (Title LIKE ? OR Description LIKE ?)", pattern, pattern);
	}

	public FeedItem getFeedItem(long feedItemId) {
		try {
			return (FeedItem) dbHelper.getFeedItemDao().queryForId(feedItemId);
		} catch (SQLException e) {
			LogUtils.logError(e);
			return null;
		}
	}

	/** Fills in the texts the lists leave out. */
	public void loadDescription(FeedItem item) {
		try {
			GenericRawResults<String[]> results = dbHelper.getFeedItemDao().queryRaw(
					"SELECT Description, Article FROM FeedItem WHERE FeedItemId = ?", String.valueOf(item.getFeedItemId()));
			String[] row = results.getFirstResult();
			// A null row means the item is no longer in the table. The item is then left
			// unchanged.
			if (row != null) {
				// The indexes follow the column order of the SELECT: Description, then Article.
				item.setDescription(row[0]);
				item.setArticle(row[1]);
			}
		} catch (SQLException e) {
			LogUtils.logError(e);
		}
	}

	// //////////////////////////////////////////////
	// Feed items: changes
	// //////////////////////////////////////////////

	/** Stores new items (from an update). */
	public void saveFeedItems(List<FeedItem> feedItems) {
		run(new SaveFeedItemsTask(this, feedItems));
	}

	public void setItemRead(FeedItem item, boolean read) {
		run(new ReadStateUpdater(this, read, item));
	}

	public void markRead(final List items) {
		// All items are marked in one transaction. The caller's objects are set to read before
		// their rows are written.
		run(new Callable<Object>() {
			public Object call() throws SQLException {
				for (Object item : items) {
					((FeedItem) item).setIsRead(true);
					new ReadStateUpdater(DatabaseManager.this, true, (FeedItem) item).call();
				}
				return null;
			}
		});
	}

	/** Marks read every item of a feed, real or virtual. */
	public void markRead(long feedId) {
		// Rows already read are left out, so only rows that change are written.
		updateItems("UPDATE FeedItem SET IsRead = 1 WHERE IsRead <> 1 AND " + feedCondition(feedId), feedId);
	}

	/** Marks every item read (starred ones stay unread if the user keeps them). */
	public void markAllRead() {
		run(new MarkAllReadTask(this));
	}

	public void setStarred(long feedItemId, boolean starred) {
		run(new StarStateUpdater(this, starred, feedItemId));
	}

	public void markFeedItemDeleted(FeedItem item) {
		run(new ItemDeleteUpdater(this, item));
	}

	/** Deletes (recoverably) every item of a feed, real or virtual. */
	public void deleteFeedItems(long feedId) {
		updateItems("UPDATE FeedItem SET IsDeleted = 1 WHERE IsDeleted <> 1 AND " + feedCondition(feedId), feedId);
	}

	/** Deletes the read items, recoverably. */
	public void clearAllFeedItems() {
		// A null feedId makes updateItems recount every feed.
		updateItems("UPDATE FeedItem SET IsDeleted = 1 WHERE IsDeleted <> 1 AND IsRead = 1", null);
	}

	/** Deletes, recoverably, the read items among these. */
	public void clearFeedItems(final List feedItems) {
		run(new Callable<Object>() {
			public Object call() throws SQLException {
				// Unread items are skipped. The objects of the read ones are flagged deleted as
				// well as their rows.
				for (Object item : feedItems) {
					if (((FeedItem) item).getIsRead()) {
						((FeedItem) item).setIsDeleted(true);
						dbHelper.getFeedItemDao().updateRaw("UPDATE FeedItem SET IsDeleted = 1 WHERE FeedItemId = ?", String.valueOf(((FeedItem) item).getFeedItemId()));
					}
				}
				// The items may belong to many feeds, so every feed is recounted once at the end,
				// not after each row.
				notifyDataChanged();
				return null;
			}
		});
	}

	public void undeleteFeedItems() {
		updateItems("UPDATE FeedItem SET IsDeleted = 0 WHERE IsDeleted <> 0", null);
	}

	public void undeleteFeedItems(Long feedId) {
		// A null feedId restores the deleted items of every feed.
		if (feedId == null) {
			undeleteFeedItems();
		} else {
			updateItems("UPDATE FeedItem SET IsDeleted = 0 WHERE IsDeleted <> 0 AND " + feedCondition(feedId), feedId);
		}
	}

	/** Removes items for good. */
	public void purgeFeedItems(List<Long> feedItemIds) {
		run(new DeleteFeedItemsTask(this, feedItemIds));
	}

	public void updateArticleStatus(Long feedItemId, ArticleStatusEnum articleStatus) {
		run(new ItemStatusUpdate(this, articleStatus, feedItemId));
	}

	public void setArticleStatus(Feed feed, ArticleStatusEnum articleStatus) {
		run(new FeedStatusUpdate(this, feed, articleStatus));
	}

	public void setArticleStatus(Category category, ArticleStatusEnum articleStatus) {
		run(new CategoryStatusUpdate(this, articleStatus, category));
	}

	public void setEnclosureStatus(Long feedItemId, EnclosureStatusEnum enclosureStatus) {
		run(new EnclosureStatusUpdater(this, enclosureStatus, feedItemId));
	}

	public void setEnclosureStatus(Category category, EnclosureStatusEnum enclosureStatus) {
		run(new CategoryEnclosureStatusUpdater(this, enclosureStatus, category));
	}

	public void setFeedEnclosureStatus(Feed feed, EnclosureStatusEnum enclosureStatus) {
		run(new EnclosureStatusByFeedUpdater(this, feed, enclosureStatus));
	}

	public void setEnclosureLength(Long feedItemId, Integer length) {
		run(new EnclosureLengthUpdater(this, length, feedItemId));
	}

	/** Stores where the player stopped in the item's enclosure. */
	public void saveEnclosurePosition(Long feedItemId, int position) {
		updateItems("UPDATE FeedItem SET EnclosureCurrentPosition = " + position + " WHERE FeedItemId = " + feedItemId, null);
	}

	public void updateThumbnail(Long feedItemId, String thumbnail) {
		run(new ThumbnailUpdater(this, thumbnail, feedItemId));
	}

	/** Stores the thumbnails of the items a reload found again (their Update flag is cleared by the caller). */
	public void saveThumbnails(List feedItems) {
		run(new ThumbnailListUpdater(this, feedItems));
	}

	// //////////////////////////////////////////////
	// Playlist
	// //////////////////////////////////////////////

	/** The queued items, in their queue order. */
	public List<FeedItem> getPlayList() {
		try {
			Dao feedItemDao = dbHelper.getFeedItemDao();
			// Queue order comes first. Items with the same QueueOrder show the newest first.
			GenericRawResults<FeedItem> results = feedItemDao.queryRaw(ITEM_LIST_SQL + " AND IsQueued = 1 ORDER BY QueueOrder, PubDate DESC", feedItemDao.getRawRowMapper());
			return results.getResults();
		} catch (SQLException e) {
			LogUtils.logError(e);
			return new ArrayList<FeedItem>();
		}
	}

	public void setQueued(FeedItem item, boolean queued) {
		run(new QueuedStateUpdater(this, queued, item));
	}

	/** Stores the queue order the items hold. */
	public void savePlayList(List feedItems) {
		run(new QueueOrderUpdater(this, feedItems));
	}

	public void clearPlayList() {
		run(new ClearQueuedItemsTask(this));
	}

	// //////////////////////////////////////////////
	// Categories
	// //////////////////////////////////////////////

	public List<Category> getCategories() {
		try {
			return dbHelper.getCategoryDao().queryBuilder().orderBy(Category.COLUMN_ORDER, true).query();
		} catch (SQLException e) {
			LogUtils.logError(e);
			return new ArrayList<Category>();
		}
	}

	public Category getCategory(long categoryId) {
		try {
			return (Category) dbHelper.getCategoryDao().queryForId(categoryId);
		} catch (SQLException e) {
			LogUtils.logError(e);
			return null;
		}
	}

	public List<Category> getCategoriesByName(String name) {
		try {
			return dbHelper.getCategoryDao().queryBuilder().where().eq(Category.COLUMN_NAME, new SelectArg(name)).query();
		} catch (SQLException e) {
			LogUtils.logError(e);
			return new ArrayList<Category>();
		}
	}

	public void insertCategory(Category category) {
		try {
			dbHelper.getCategoryDao().create(category);
		} catch (SQLException e) {
			LogUtils.logError(e);
		}
	}

	public void updateCategory(Category category) {
		try {
			dbHelper.getCategoryDao().update(category);
		} catch (SQLException e) {
			LogUtils.logError(e);
		}
	}

	/** Deletes the category; its feeds move to category 0. */
	public void deleteCategory(Category category) {
		run(new DeleteCategoryTask(this, category));
	}

	// //////////////////////////////////////////////
	// Files and widgets
	// //////////////////////////////////////////////

	/** The cached files of the feed item with this CacheGuid. */
	public List<FileCache> getFileCaches(String cacheGuid) {
		try {
			return dbHelper.getFileCacheDao().queryBuilder().where().eq(FileCache.COLUMN_CACHE_GUID, new SelectArg(cacheGuid)).query();
		} catch (SQLException e) {
			LogUtils.logError(e);
			return new ArrayList<FileCache>();
		}
	}

	/** Stores a file to download, or the outcome of its download on its row. */
	public void saveFileCache(FileCache fileCache) {
		run(new SaveFileCacheTask(this, fileCache));
	}

	public void saveFileCaches(List<FileCache> fileCaches) {
		run(new SaveFileCachesTask(this, fileCaches));
	}

	public Widget getWidget(long widgetId) {
		try {
			return (Widget) dbHelper.getWidgetDao().queryForId(widgetId);
		} catch (SQLException e) {
			LogUtils.logError(e);
			return null;
		}
	}

	public void saveWidget(Widget widget) {
		run(new SaveWidgetTask(this, widget));
	}

	public void deleteWidgets(List<Long> widgetIds) {
		run(new DeleteWidgetIdsTask(this, widgetIds));
	}

	// //////////////////////////////////////////////
	// Helpers
	// //////////////////////////////////////////////

	private void run(Callable callable) {
		try {
			// A SQLException rolls back the whole Callable. It is logged here and not rethrown, so
			// callers get no sign that a change failed.
			TransactionManager.callInTransaction(dbHelper.getConnectionSource(), callable);
		} catch (SQLException e) {
			LogUtils.logError(e);
		}
	}

	/** Runs an item update, then recounts the feed (or all feeds when feedId is null or virtual). */
	private void updateItems(final String sql, final Long feedId) {
		run(new Callable<Object>() {
			public Object call() throws SQLException {
				dbHelper.getFeedItemDao().updateRaw(sql);
				// Real feeds get only their own counts redone. A null or virtual id can touch
				// items of many feeds, so every feed is recounted. The test matches the feedId >=
				// 0 split in feedCondition.
				if (feedId != null && feedId >= 0) {
					updateFeedCounts(feedId);
				} else {
					notifyDataChanged();
				}
				return null;
			}
		});
	}

	/** The items of a feed: a real one (id >= 0) or a virtual one, as FeedStatusUpdate reads them. */
	private static String feedCondition(long feedId) {
		// Real feed ids are never negative, so a negative id always means one of the virtual feeds
		// above. An unknown negative id falls through to "0", which SQLite reads as false, so the
		// condition matches no row: lists come back empty and updates change nothing.
		if (feedId >= 0) {
			return "FeedId = " + feedId;
		} else if (feedId == FEED_LATEST) {
			// Recent means published in the last DAY before the moment the SQL is built. For
			// example, a clock at 1,000,000,000 ms gives "PubDate > 913,600,000".
			return "PubDate > " + (new Date().getTime() - DAY);
		} else if (feedId == FEED_UNREAD) {
			return "IsRead = 0";
		} else if (feedId == FEED_STARRED) {
			return "IsStar = 1";
		} else if (feedId == FEED_PODCAST) {
			return "EnclosureLink IS NOT NULL";
		}
		return "0";
	}

	private List<FeedItem> queryFeedItems(String condition, String... args) {
		try {
			Dao feedItemDao = dbHelper.getFeedItemDao();
			// The condition must sit before ORDER BY. Its "?" marks are bound to args in order.
			GenericRawResults<FeedItem> results = feedItemDao.queryRaw(ITEM_LIST_SQL + condition + ITEM_ORDER_SQL, feedItemDao.getRawRowMapper(), args);
			return results.getResults();
		} catch (SQLException e) {
			LogUtils.logError(e);
			return new ArrayList<FeedItem>();
		}
	}

}
