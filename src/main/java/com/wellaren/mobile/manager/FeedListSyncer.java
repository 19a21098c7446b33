/*
 * Brings the local Feed table in line with a whole list of reader subscriptions in one pass. All
 * feeds are loaded once at the start. A subscribed entry updates the title of the feed whose link
 * matches, or creates a new feed if none matches. An unsubscribed entry deletes every feed with
 * that link, together with its feed items. Links are compared with equals, so matching is exact
 * and case-sensitive.
 */
package com.wellaren.mobile.manager;

import android.text.TextUtils;

import com.wellaren.mobile.reader.ReaderSubscription;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

final class FeedListSyncer implements Callable {
	private List subscriptionList;
	private DatabaseManager databaseManager;

	FeedListSyncer(DatabaseManager databaseManager, List subscriptionList) {
		this.databaseManager = databaseManager;
		this.subscriptionList = subscriptionList;
	}

	@Override
	public final Object call() throws SQLException {
		Dao feedDao = this.databaseManager.dbHelper.getFeedDao();
		// Feeds created later in this loop are not added to this list, so each entry is matched
		// only against feeds that existed before the call.
		List feedList = feedDao.queryForAll();

		Iterator iterator = this.subscriptionList.iterator();
		while (iterator.hasNext()) {
			ReaderSubscription subscription = (ReaderSubscription) iterator.next();
			if (subscription.isSubscribed()) {
				boolean existed = false;
				Iterator iteratorFeed = feedList.iterator();
				while (iteratorFeed.hasNext()) {
					Feed feed = (Feed) iteratorFeed.next();
					if (feed.getLink().equals(subscription.getLink())) {
						// TextUtils.equals treats two nulls as equal, so the row is written only
						// when the title actually differs.
						if (!TextUtils.equals(feed.getTitle(), subscription.title)) {
							feed.setTitle(subscription.title);
							feedDao.update(feed);
						}
						existed = true;
						break;
					}
				}

				if (!existed) {
					Feed feed = new Feed();
					feed.setTitle(subscription.title);
					feed.setLink(subscription.getLink());
					// New feeds start with automatic article and enclosure downloads turned off,
					// and each gets a fresh random cache GUID.
					feed.setIsDownloadNewArticle(false);
					feed.setIsDownloadNewEnclosure(false);
					feed.setCacheGuid(UUID.randomUUID().toString());
					feedDao.create(feed);
				}
			} else {
				// There is no break in this loop, so every stored feed with this link is removed,
				// not only the first.
				Iterator iteratorFeed = feedList.iterator();
				while (iteratorFeed.hasNext()) {
					Feed feed = (Feed) iteratorFeed.next();
					if (feed.getLink().equals(subscription.getLink())) {
						feedDao.delete(feed);
						Dao feedItemDao = this.databaseManager.dbHelper.getFeedItemDao();
						// Items are found through the FeedId column using the id still held by the
						// in-memory feed, and are deleted one row at a time.
						Iterator itemsIterator = feedItemDao.queryForEq("FeedId", feed.getFeedId()).iterator();
						while (itemsIterator.hasNext()) {
							FeedItem feedItem = (FeedItem) itemsIterator.next();
							feedItemDao.delete(feedItem);
						}
						// Listeners are notified once for each deleted feed. Title updates and new
						// feeds in the subscribed branch send no notification.
						this.databaseManager.notifyDataChanged();
					}
				}
			}
		}
		return null;
	}
}
