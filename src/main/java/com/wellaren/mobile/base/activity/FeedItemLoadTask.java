/*
 * Loads the feed items for the activity's current list type and shows them. The work hook runs the
 * query that matches listType, drops read items when hide-read is on, records the count, fetches
 * the category if it is missing and refreshes the application-wide feed map keyed by feed id. The
 * post-execute hook merges the list into the adapter, switches between the empty view, list and
 * grid, and copies the adapter's items into the shared feedItems list. Errors are logged, and the
 * post step still hides progress.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.FlagEnum;
import com.wellaren.mobile.manager.DisplayMode;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import point.cours.R;

final class FeedItemLoadTask extends BackgroundTask<Void, Void, Void> {
    /**
     * Holds the query result, handed from doInBackground to onPostExecute; it stays null if the
     * query step fails before assigning it.
     */
    private List items;
    private BaseFeedItemActivity activity;

    FeedItemLoadTask(BaseFeedItemActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            // Each list type maps to one data manager query. Only Source is narrowed, by feedId
            // and categoryId, and only Search uses searchQuery.
            switch (activity.listType) {
                case Unread:
                    items = activity.applicationContext.dataManager.getUnreadFeedItems();
                    break;
                case Star:
                    items = activity.applicationContext.dataManager.getStarredFeedItems();
                    break;
                case Source:
                    items = activity.applicationContext.dataManager.getSourceFeedItems(activity.feedId, activity.categoryId);
                    break;
                case All:
                    items = activity.applicationContext.dataManager.getAllFeedItems();
                    break;
                case Podcast:
                    items = activity.applicationContext.dataManager.getPodcastFeedItems();
                    break;
                case Latest:
                    items = activity.applicationContext.dataManager.getLatestFeedItems();
                    break;
                case Search:
                    items = activity.applicationContext.dataManager.searchFeedItems(activity.searchQuery);
            }

            // "hide read" leaves the read items out of the lists
            if (activity.applicationContext.preferences.isHideRead()) {
                // Removal goes through the iterator, so the list is filtered in place while it is
                // walked.
                for (Iterator it = items.iterator(); it.hasNext();) {
                    if (((FeedItem) it.next()).getIsRead()) it.remove();
                }
            }

            // The count is taken after filtering, so with hide-read on, a query of 10 items of
            // which 3 are read stores 7.
            activity.lastItemCount = items.size();

            // The category is fetched only while it is unset, so later loads reuse it.
            if (activity.categoryId != null && activity.category == null) {
                activity.category = activity.applicationContext.dataManager.getCategory(activity.categoryId);
            }

            List feeds = activity.applicationContext.dataManager.getFeeds();
            // The map is created once and reused, so entries for feeds no longer returned stay in
            // it; only a null feed list clears it.
            if (activity.applicationContext.feedMap == null) {
                activity.applicationContext.feedMap = new Hashtable<Long, Feed>();
            }

            if (feeds != null) {
                for (Feed feed : (List<Feed>) feeds) {
                    activity.applicationContext.feedMap.put(feed.getFeedId(), feed);
                }
            } else {
                activity.applicationContext.feedMap.clear();
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.emptyView.setVisibility(View.GONE);
        activity.showProgress();
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            // mergeFeedItems decides how the loaded list reaches the adapter; a null result or a
            // null adapter skips this step.
            FeedItemLoadResult loadResult = activity.mergeFeedItems(items);
            if (loadResult != null) {
                if (activity.feedItemAdapter != null) {
                    // 2: rebind the adapter, 1: apply added and removed items
                    if (loadResult.updateType == 2) {
                        if (activity.applicationContext.preferences.getDisplayMode() == DisplayMode.Grid) {
                            activity.gridView.setAdapter(activity.feedItemAdapter);
                        } else {
                            activity.listView.setAdapter(activity.feedItemAdapter);
                        }
                    } else if (loadResult.updateType == 1) {
                        for (FeedItem item : (List<FeedItem>) loadResult.addedItems) {
                            activity.feedItemAdapter.add(item);
                        }

                        for (FeedItem item : (List<FeedItem>) loadResult.removedItems) {
                            activity.feedItemAdapter.remove(item);
                        }
                    }
                }
            }

            // A missing adapter counts as empty, so both list and grid are hidden and the no-items
            // text is shown.
            if (activity.feedItemAdapter == null || activity.feedItemAdapter.isEmpty()) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.emptyView.setText(activity.getString(R.string.no_items));
                activity.listView.setVisibility(View.GONE);
                activity.gridView.setVisibility(View.GONE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                // Only the view for the current display mode becomes visible: gridView for Grid,
                // listView for any other mode.
                if (activity.applicationContext.preferences.getDisplayMode() == DisplayMode.Grid) {
                    activity.listView.setVisibility(View.GONE);
                    activity.gridView.setVisibility(View.VISIBLE);
                } else {
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.gridView.setVisibility(View.GONE);
                }
            }

            // The shared list is cleared rather than replaced, so any holder of the old reference
            // sees the new contents.
            if (activity.applicationContext.feedItems == null) {
                activity.applicationContext.feedItems = new ArrayList<FeedItem>();
            } else {
                activity.applicationContext.feedItems.clear();
            }

            for (int i = 0; activity.feedItemAdapter != null && i < activity.feedItemAdapter.getCount(); i++) {
                FeedItem item = (FeedItem) activity.feedItemAdapter.getItem(i);
                // Each item's flag is reset to None as it is copied, in adapter order.
                item.setFlag(FlagEnum.None);
                activity.applicationContext.feedItems.add(item);
            }

            // These steps run only after the shared list and visibility are updated; an earlier
            // exception skips them, but the catch still hides progress.
            activity.scrollToSelectedItem();
            activity.updateTitle();
            activity.refreshList();
            activity.hideProgress();
        } catch (Exception ex) {
            LogUtils.logError(ex);
            activity.hideProgress();
        }
    }
}
