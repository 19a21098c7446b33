package com.wellaren.mobile.manager;

import android.content.Intent;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.Where;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FileCache;
import com.wellaren.mobile.util.codec.UrlCodec;
import com.wellaren.mobile.util2.DimensionUtils;
import com.wellaren.mobile.util2.HtmlImageUtils;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.util2.Md5Hasher;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import point.cours.R;

/*
 * The update manager (ApplicationContext.updateManager): fetches the feeds, one
 * FeedUpdateTask per feed on the sync threads, stores their new items and the
 * files their images need, then downloads those images (FileDownloadTask).
 * The updates asked for run one after the other on one sync thread.
 */
public final class UpdateManager {

	private static final int THREAD_COUNT = 3;

	ApplicationContext appContext;
	/**
	 * Read and written from the sync threads and the UI thread.
	 */
	volatile boolean cancelled = false;
	volatile int failCount = 0;
	AtomicInteger doneCount = new AtomicInteger();
	AtomicInteger totalCount = new AtomicInteger();
	UpdateProgressNotification notifier;

	// the updates asked for and not finished yet
	private AtomicInteger updatingCount = new AtomicInteger();
	/**
	 * One thread, so the updates asked for run in order.
	 */
	private ExecutorService syncThread = Executors.newSingleThreadExecutor(new SyncThreadFactory());

	public UpdateManager(ApplicationContext appContext) {
		this.appContext = appContext;
	}

	// //////////////////////////////////////////////
	// Operations
	// //////////////////////////////////////////////

	/** Updates every feed; clearFeeds first empties the update cache of the feeds (dataManager.clearAll). */
	public final void update(boolean clearFeeds, boolean syncAll, boolean notifyOnDone) {
		// Counted before queuing, so getUpdatingCount shows the update at once.
		updatingCount.incrementAndGet();
		new BackgroundSyncTask(this, null, clearFeeds, syncAll, notifyOnDone).execute();
	}

	/** Updates one feed (just added). */
	public final void updateFeed(Long feedId, boolean notifyOnDone) {
		updatingCount.incrementAndGet();
		new BackgroundSyncTask(this, feedId, false, false, notifyOnDone).execute();
	}

	/** Stops the updates running or waiting: the feeds and files not started yet are left. */
	public final void stopUpdate() {
		// Stays set until every update asked for has ended, so updates queued after a stop are
		// skipped too.
		cancelled = true;
	}

	public final int getUpdatingCount() {
		return updatingCount.get();
	}

	// //////////////////////////////////////////////
	// The update (BackgroundSyncTask)
	// //////////////////////////////////////////////

	/** Before a full update, on the sync thread: a new count of the feeds that failed. */
	final void resetFailCount() {
		syncThread.execute(new Runnable() {
			@Override
			public void run() {
				failCount = 0;
			}
		});
	}

	final void syncFeeds(final Long feedId, final boolean notifyOnDone) {
		syncThread.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!cancelled) {
						syncNow(feedId, notifyOnDone);
					}
				} catch (Exception ex) {
					LogUtils.logError(ex);
				} finally {
					// The last update to finish clears the stop, so the next request runs.
					if (updatingCount.decrementAndGet() == 0) {
						cancelled = false;
					}
				}
			}
		});
	}

	private void syncNow(Long feedId, boolean notifyOnDone) throws Exception {
		List<Feed> feeds = new ArrayList<Feed>();
		if (feedId != null) {
			Feed feed = appContext.dataManager.getFeed(feedId);
			if (feed != null) {
				feeds.add(feed);
			}
		} else {
			for (Feed feed : appContext.dataManager.getFeeds()) {
				// Only a full update skips the feeds set to skip auto-update.
				if (!feed.getIsSkipAutoUpdate()) {
					feeds.add(feed);
				}
			}
		}

		List<Runnable> tasks = new ArrayList<Runnable>();
		for (Feed feed : feeds) {
			tasks.add(new FeedUpdateTask(this, appContext, feed));
		}
		// Three batches, each waiting for the one before: feeds, then the files they added, then
		// the items marked for download.
		runTasks(tasks);

		List<Runnable> downloads = new ArrayList<Runnable>();
		if (!cancelled) {
			// Every pending file, including those left by earlier updates.
			List<FileCache> fileCaches = appContext.dataManager.dbHelper.getFileCacheDao().queryForEq(FileCache.COLUMN_DOWNLOAD_STATUS, FileCache.DownloadStatusEnum.Pending);
			for (FileCache fileCache : fileCaches) {
				downloads.add(new FileDownloadTask(this, appContext, fileCache));
			}
		}
		runTasks(downloads);

		// the articles and podcasts marked for download
		List<Runnable> itemDownloads = new ArrayList<Runnable>();
		if (!cancelled) {
			Where<FeedItem, String> where = appContext.dataManager.dbHelper.getFeedItemDao().queryBuilder().where();
			where.and(where.eq(FeedItem.COLUMN_IS_DELETED, false), where.or(where.eq(FeedItem.COLUMN_ARTICLE_STATUS, FeedItem.ArticleStatusEnum.DownloadPending),
					where.eq(FeedItem.COLUMN_ENCLOSURE_STATUS, FeedItem.EnclosureStatusEnum.DownloadPending)));
			for (FeedItem item : where.query()) {
				itemDownloads.add(new ItemDownloadTask(this, appContext, item));
			}
		}
		runTasks(itemDownloads);

		if (notifyOnDone) {
			notifyScreens(null);
		}
		// The widgets are refreshed even after a stop.
		new UpdateWidgetsTask(new WidgetContext(appContext)).execute();
	}

	// Runs the tasks on the sync threads with a progress notification, and waits for them.
	private void runTasks(List<Runnable> tasks) throws InterruptedException {
		if (tasks.isEmpty()) {
			return;
		}
		// Reset for each batch. The tasks report against these.
		doneCount.set(0);
		totalCount.set(tasks.size());
		// One notification per batch, with the task count as its maximum.
		notifier = new UpdateProgressNotification(appContext, tasks.size(), appContext.getString(R.string.app_name));

		ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT, new SyncThreadFactory());
		for (Runnable task : tasks) {
			executor.execute(task);
		}
		executor.shutdown();
		// Waits for every task, for up to a day.
		executor.awaitTermination(1, TimeUnit.DAYS);

		notifier.cancel();
		notifier = null;
	}

	// //////////////////////////////////////////////
	// Storing a feed (FeedUpdateTask)
	// //////////////////////////////////////////////

	/** Stores the feed and those of its items that it did not have (by key); its item list keeps only these. */
	final boolean saveFeed(Feed feed) throws Exception {
		Set<String> keys = new HashSet<String>();
		GenericRawResults<String[]> rows = appContext.dataManager.dbHelper.getFeedItemDao().queryRaw("SELECT [Key] FROM FeedItem WHERE FeedId = ?", String.valueOf(feed.getFeedId()));
		for (String[] row : rows) {
			keys.add(row[0]);
		}
		rows.close();

		List<FeedItem> newItems = new ArrayList<FeedItem>();
		for (Object object : feed.getFeedItems()) {
			FeedItem item = (FeedItem) object;
			// add fails for stored keys and for a key repeated in this feed, so each key is stored
			// once.
			if (keys.add(item.getKey())) {
				item.setFeed(feed);
				// the feed's properties may mark its new articles and podcasts for download
				if (feed.getIsDownloadNewArticle()) {
					item.setArticleStatus(FeedItem.ArticleStatusEnum.DownloadPending);
				}
				if (feed.getIsDownloadNewEnclosure() && item.getEnclosureLink() != null) {
					item.setEnclosureStatus(FeedItem.EnclosureStatusEnum.DownloadPending);
				}
				// Ties the item to its FileCache rows (newFileCache).
				item.setCacheGuid(UUID.randomUUID().toString());
				newItems.add(item);
			}
		}
		// saveFileCaches reads this list, so only new items get files.
		feed.setFeedItems(newItems);

		appContext.dataManager.updateFeed(feed);
		if (!newItems.isEmpty()) {
			appContext.dataManager.saveFeedItems(newItems);
		}
		return !newItems.isEmpty();
	}

	/** Adds the files to download for the new items: their thumbnail and the images of their description. */
	final void saveFileCaches(Feed feed) {
		List<FileCache> fileCaches = new ArrayList<FileCache>();
		for (Object object : feed.getFeedItems()) {
			FeedItem item = (FeedItem) object;
			// Per item, so one item does not cache the same image twice.
			Set<String> names = new HashSet<String>();
			if (item.getThumbnail() != null && item.getThumbnail().startsWith("http")) {
				names.add(item.getThumbnailMD5());
				fileCaches.add(newFileCache(item, item.getThumbnailMD5(), item.getThumbnail(), FileCache.FileTypeEnum.Thumbnail));
			}
			if (item.getDescription() == null) {
				continue;
			}
			for (Object src : HtmlImageUtils.getImageUrls(item.getDescription())) {
				try {
					String link = UrlCodec.decode((String) src);
					// Protocol-relative links are taken as http.
					if (link.startsWith("//")) {
						link = "http:" + link;
					}
					// the name HtmlImageGetter looks the image up by
					String name = Md5Hasher.md5(URLDecoder.decode(URLDecoder.decode(link)));
					// Links that do not start with http, such as data or relative ones, are
					// skipped.
					if (link.startsWith("http") && names.add(name)) {
						fileCaches.add(newFileCache(item, name, link, FileCache.FileTypeEnum.Image));
					}
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
			}
		}
		if (!fileCaches.isEmpty()) {
			appContext.dataManager.saveFileCaches(fileCaches);
		}
	}

	private static FileCache newFileCache(FeedItem item, String name, String link, FileCache.FileTypeEnum type) {
		FileCache fileCache = new FileCache();
		fileCache.setFileCacheName(name);
		fileCache.setFileLink(link);
		fileCache.setFileType(type);
		fileCache.setDownloadStatus(FileCache.DownloadStatusEnum.Pending);
		fileCache.setDownloadAttempt(0);
		fileCache.setCacheGuid(item.getCacheGuid());
		return fileCache;
	}

	/** The feed has new items: recount it and tell the screens. */
	final void refreshFeed(Long feedId) {
		appContext.dataManager.refreshFeed(feedId);
		notifyScreens(feedId);
	}

	private void notifyScreens(Long feedId) {
		Intent intent = new Intent(appContext.uiAction);
		// The broadcast reaches only this app. Without feed_id it concerns every feed.
		intent.setPackage(appContext.getPackageName());
		if (feedId != null) {
			intent.putExtra("feed_id", feedId.longValue());
		}
		appContext.sendBroadcast(intent);
	}

	// //////////////////////////////////////////////
	// Downloaded images (FileDownloadTask)
	// //////////////////////////////////////////////

	/** A copy of the image fitted to the screen width, which the article shows. */
	final void resizeImage(String fileCacheName) {
		// The smaller side fits both orientations. For example, 1080x1920 at density 3 gives 1080
		// - 72 = 1008.
		int maxWidth = Math.min(appContext.screenWidth, appContext.screenHeight) - DimensionUtils.dipToPixels(appContext, 24.0F);
		if (maxWidth > 0) {
			appContext.scaledCache.resizeToFit(appContext.imageCache, fileCacheName, maxWidth);
		}
	}

	/** The square thumbnail the lists show. */
	final void createThumbnail(String fileCacheName) {
		int iconSize = (int) appContext.getResources().getDimension(R.dimen.thumbnail_size);
		// The thumbnail is made from the resized copy when it exists, else from the original.
		CacheFolder source = appContext.scaledCache.fileExists(fileCacheName) ? appContext.scaledCache : appContext.imageCache;
		appContext.thumbnailCache.createSquareThumbnail(source, fileCacheName, iconSize);
	}
}
