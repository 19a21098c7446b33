/*
 * Applies one feed edit request to the database. A checked request renames the stored feed that
 * has the same link, or creates a new feed if none has it. An unchecked request deletes every feed
 * with that link, along with its items. A new feed goes into the category named by the request's
 * group, which is found or created.
 */
package com.wellaren.mobile.manager;

import android.text.TextUtils;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.FeedEditRequest;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;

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
		Dao<Feed,Long> feedDao = databaseManager.dbHelper.getFeedDao(); 
		List<Feed> availableFeeds = feedDao.queryForAll();
		
		if (this.feedEdit.isChecked()) {
			// Add the feed or update its title
			boolean updated = false;
			for (Feed feed : availableFeeds) {
				// Links must be exactly equal, and only the first match is handled: the break
				// leaves any duplicates untouched.
				if (feed.getLink().equals(this.feedEdit.getUrl())) {
					updated = true;
					// TextUtils.equals treats two nulls as equal, so an unchanged title, null
					// included, skips the database write.
					if (!TextUtils.equals(feed.getTitle(), this.feedEdit.getTitle())) {
						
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
				dbFeed.setLink(feedEdit.getUrl());
				// A new feed starts with article and enclosure downloads off and a fresh random
				// cache GUID.
				dbFeed.setIsDownloadNewArticle(false);
				dbFeed.setIsDownloadNewEnclosure(false);
				dbFeed.setCacheGuid(UUID.randomUUID().toString());
				dbFeed.setCategoryId(getCategoryId(feedEdit.getGroup()));
				feedDao.create(dbFeed);
			}

			return null;
		} else {
			//Delete
			for (Feed feed : availableFeeds) {
				// There is no break here, so every feed sharing the URL is deleted with its items,
				// and the manager is notified once per match.
				if (feed.getLink().equals(this.feedEdit.getUrl())) {
					
					// delete feed
					feedDao.delete(feed);
					
					// delete feeditems
					Dao<FeedItem, Long> feedItemDao = databaseManager.dbHelper.getFeedItemDao();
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

	// The category the OPML file puts the feed in (created when there is none of that name), else 0 "Others"
	private Long getCategoryId(String group) throws SQLException {
		if (group == null || group.trim().length() == 0) {
			return 0L;
		}
		Dao<Category, Long> categoryDao = databaseManager.dbHelper.getCategoryDao();
		// The SelectArg binds the name as a query parameter; if several categories share that
		// name, the first one returned is used.
		List<Category> categories = categoryDao.queryForEq(Category.COLUMN_NAME, new SelectArg(group));
		if (categories.size() > 0) {
			return categories.get(0).getCategoryId();
		}
		Category category = new Category();
		category.setName(group);
		categoryDao.create(category);
		return category.getCategoryId();
	}
}
