/*
 * Applies one ItemInfo to the stored feeds, matching a feed when its link equals feedInfo.url.
 * When subscribed, it renames the matching feed if its title differs, or creates a new feed with
 * both download flags off and a random cache GUID. When not subscribed, it deletes every matching
 * feed with its items and notifies the database manager. call returns null, and SQL failures reach
 * the caller as SQLException.
 */
package com.wellaren.mobile.manager;

import android.text.TextUtils;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.model.ItemInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

final class FeedInfoSyncTask implements Callable<Object> {
	private DatabaseManager databaseManager;
	private ItemInfo feedInfo;
	
	FeedInfoSyncTask(DatabaseManager databaseManager, ItemInfo feedInfo) {
		this.databaseManager = databaseManager;
		this.feedInfo = feedInfo;
	}

	@Override
	public final Object call() throws SQLException {
		Dao<Feed,Long> feedDao = databaseManager.dbHelper.getFeedDao(); 
		// All feeds are loaded and matched in memory rather than queried by link.
		List<Feed> availableFeeds = feedDao.queryForAll();
		
		if (this.feedInfo.subscribed) {
			// Add the feed or update its title
			boolean updated = false;
			for (Feed feed : availableFeeds) {
				if (feed.getLink().equals(this.feedInfo.url)) {
					updated = true;
					// TextUtils.equals treats two nulls as equal, so an unchanged title skips the
					// database write.
					if (!TextUtils.equals(feed.getTitle(), this.feedInfo.title)) {
						
						feed.setTitle(this.feedInfo.title);
						feedDao.update(feed);
					}
					// Only the first feed with this link is considered; later duplicates are left
					// as they are.
					break;
				}
			}

			if (updated == false) {
				// create the feed;
				Feed dbFeed = new Feed();
				dbFeed.setTitle(feedInfo.title);
				dbFeed.setLink(feedInfo.url);
				dbFeed.setIsDownloadNewArticle(false);
				dbFeed.setIsDownloadNewEnclosure(false);
				dbFeed.setCacheGuid(UUID.randomUUID().toString());
				feedDao.create(dbFeed);
			}

			return null;
		} else {
			//Delete
			for (Feed feed : availableFeeds) {
				// There is no break here, so every feed sharing the URL is removed.
				if (feed.getLink().equals(this.feedInfo.url)) {
					
					// delete feed
					feedDao.delete(feed);
					
					// delete feeditems
					Dao<FeedItem, Long> feedItemDao = databaseManager.dbHelper.getFeedItemDao();
					// Items are found by their "FeedId" column using the id of the feed just
					// deleted.
					List<FeedItem> feedItems = feedItemDao.queryForEq("FeedId", feed.getFeedId());
					for (FeedItem fi : feedItems) {
						
						feedItemDao.delete(fi);
					}

					// Sent once per deleted feed; the subscribe branch sends no notification.
					databaseManager.notifyDataChanged();
				}

			}

			return null;
		}
			
	}
}
