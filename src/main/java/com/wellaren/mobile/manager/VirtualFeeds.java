package com.wellaren.mobile.manager;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;

import java.util.ArrayList;
import java.util.List;

import point.cours.R;

// The feeds that gather the items of the home tabs (Latest -1, Unread -2, Starred -3, Podcast -4) at the top of the
// Sources tab, in the Favorites category (-1); BaseFeedActivity.openFeed opens them.
public final class VirtualFeeds {

	private ApplicationContext appContext;
	private List<Feed> feeds = new ArrayList<Feed>();

	public VirtualFeeds(ApplicationContext appContext) {
		this.appContext = appContext;
	}

	// Counts the items again (off the main thread).
	public void refresh() {
		List<Feed> list = new ArrayList<Feed>();
		list.add(createFeed(DatabaseManager.FEED_LATEST, R.string.tab_latest, appContext.dataManager.getLatestFeedItems()));
		list.add(createFeed(DatabaseManager.FEED_UNREAD, R.string.tab_unread, appContext.dataManager.getUnreadFeedItems()));
		list.add(createFeed(DatabaseManager.FEED_STARRED, R.string.tab_star, appContext.dataManager.getStarredFeedItems()));
		if (appContext.config.isPodcastEnabled())
			list.add(createFeed(DatabaseManager.FEED_PODCAST, R.string.tab_podcast, appContext.dataManager.getPodcastFeedItems()));
		// The list is built apart and then swapped in whole, so the field never holds a list that
		// refresh is still adding to.
		feeds = list;
	}

	public List<Feed> getFeeds() {
		// A copy, so callers can change the returned list without touching the one that refresh
		// replaces.
		return new ArrayList<Feed>(feeds);
	}

	/**
	 * Total is the size of the given list, and unread counts the items not read. An empty list
	 * gives 0 of 0.
	 */
	private Feed createFeed(long feedId, int title, List<FeedItem> items) {
		Feed feed = new Feed();
		feed.setFeedId(feedId);
		feed.setTitle(appContext.getString(title));
		feed.setCategoryId(-1L);
		long unread = 0;
		for (FeedItem item : items) {
			if (!item.getIsRead())
				unread++;
		}
		feed.setTotalCount(items.size());
		feed.setUnreadCount(unread);
		return feed;
	}
}
