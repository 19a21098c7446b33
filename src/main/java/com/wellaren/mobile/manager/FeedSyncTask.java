package com.wellaren.mobile.manager;

import com.wellaren.mobile.core.FeedEditRequest;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

final class FeedSyncTask implements Callable<Object> {
	private DatabaseManager databaseManager;
	private FeedEditRequest feedEdit;
	
	FeedSyncTask(DatabaseManager databaseManager, FeedEditRequest feedEdit) {
		this.databaseManager = databaseManager;
		this.feedEdit = feedEdit;
	}

	@Override
	public final Object call() throws SQLException {
		Dao<Feed,Long> feedDao = databaseManager.databaseHelper.getFeedDao(); 
		List<Feed> availableFeeds = feedDao.queryForAll();
		
		if (this.feedEdit.isAdd()) {
			// Add the feed or update its title
			boolean updated = false;
			for (Feed feed : availableFeeds) {
				if (feed.getLink().equals(this.feedEdit.getLink())) {
					updated = true;
					if (!feed.getTitle().equals(this.feedEdit.getTitle())) {
						
						feed.setTitle(this.feedEdit.getTitle());
						feedDao.update(feed);
					}
					break;
				}
			}

			if (updated == false) {
				// create the feed;
				Feed dbFeed = new Feed();
				dbFeed.setTitle(feedEdit.getTitle());
				dbFeed.setLink(feedEdit.getLink());
				dbFeed.setIsDownloadNewArticle(false);
				dbFeed.setIsDownloadNewEnclosure(false);
				dbFeed.setCacheGuid(UUID.randomUUID().toString());
				feedDao.create(dbFeed);
			}

			return null;
		} else {
			//Delete
			for (Feed feed : availableFeeds) {
				if (feed.getLink().equals(this.feedEdit.getLink())) {
					
					// delete feed
					feedDao.delete(feed);
					
					// delete feeditems
					Dao<FeedItem, Long> feedItemDao = databaseManager.databaseHelper.getFeedItemDao();
					List<FeedItem> feedItems = feedItemDao.queryForEq("FeedId", feed.getFeedId());
					for (FeedItem fi : feedItems) {
						
						feedItemDao.delete(fi);
					}

					databaseManager.notifyDataChanged();
				}

			}

			return null;
		}
			
	}
}
