/*
 * Sets the enclosure status of a chosen group of feed items with one raw SQL update, wrapped as a
 * Callable so the caller decides where it runs. The feed's id picks the group: the items of one
 * real feed when the id is zero or more, or a virtual list (latest, unread, starred, podcast)
 * matched against DatabaseManager's constants. Every branch skips items already at
 * DownloadCompleted and items with no enclosure link.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.Callable;

final class EnclosureStatusByFeedUpdater implements Callable {
	private Feed feed;
	private EnclosureStatusEnum enclosureStatus;
	private DatabaseManager databaseManager;

	EnclosureStatusByFeedUpdater(DatabaseManager databaseManager, Feed feed, EnclosureStatusEnum enclosureStatus) {
		this.databaseManager = databaseManager;
		this.feed = feed;
		this.enclosureStatus = enclosureStatus;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();

		// Ids that match none of these branches update nothing, and the call still returns null.
		if (this.feed.getFeedId() >= 0) {
			// Parameters bind in order as strings: the new status, the feed id, then the
			// DownloadCompleted status that is excluded.
			feedItemDao.updateRaw(
					"UPDATE FeedItem SET EnclosureStatus = ? WHERE FeedId = ? AND EnclosureStatus <> ? AND EnclosureLink IS NOT NULL",
					new String[] { this.enclosureStatus.toString(), String.valueOf(this.feed.getFeedId()),
							EnclosureStatusEnum.DownloadCompleted.toString() });
		} else if (this.feed.getFeedId() == DatabaseManager.FEED_LATEST) {
			// PubDate is compared as a number with now minus DAY, so it must be stored in the same
			// unit as Date.getTime(), milliseconds since the epoch.
			long now = new Date().getTime();
			feedItemDao.updateRaw(
					"UPDATE FeedItem SET EnclosureStatus = ? WHERE EnclosureStatus <> ? AND PubDate > ? AND EnclosureLink IS NOT NULL",
					new String[] { this.enclosureStatus.toString(), EnclosureStatusEnum.DownloadCompleted.toString(), String.valueOf(now - DatabaseManager.DAY) });
		} else if (this.feed.getFeedId() == DatabaseManager.FEED_UNREAD) {
			feedItemDao.updateRaw(
					"UPDATE FeedItem SET EnclosureStatus = ? WHERE EnclosureStatus <> ? AND IsRead = 0 AND EnclosureLink IS NOT NULL",
					new String[] { this.enclosureStatus.toString(), EnclosureStatusEnum.DownloadCompleted.toString() });
		} else if (this.feed.getFeedId() == DatabaseManager.FEED_STARRED) {
			feedItemDao.updateRaw(
					"UPDATE FeedItem SET EnclosureStatus = ? WHERE EnclosureStatus <> ? AND IsStar = 1 AND EnclosureLink IS NOT NULL",
					new String[] { this.enclosureStatus.toString(), EnclosureStatusEnum.DownloadCompleted.toString() });
		} else if (this.feed.getFeedId() == DatabaseManager.FEED_PODCAST) {
			// The podcast list adds no filter beyond the shared ones, so every item that has an
			// enclosure link and is not yet downloaded is included.
			feedItemDao.updateRaw(
					"UPDATE FeedItem SET EnclosureStatus = ? WHERE EnclosureStatus <> ? AND EnclosureLink IS NOT NULL",
					new String[] { this.enclosureStatus.toString(), EnclosureStatusEnum.DownloadCompleted.toString() });
		}
		return null;
	}
}
