/*
 * Reloads categories and feeds from the data manager and merges them into the activity's existing
 * lists and adapters. Objects already on screen are updated in place where possible, so the
 * adapters keep working on the same lists. doInBackground loads the data into this task's fields,
 * and onPostExecute then takes a grouped path or a flat path. The grouped path merges categories,
 * gives each its feeds, filters out read feeds, sorts, binds the adapter and chooses the visible
 * view. The flat path filters, prepends virtual feeds and merges into the feed adapter. Both paths
 * end by updating the title count and hiding progress, and progress is also hidden on failure.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;

import com.wellaren.mobile.adapter.CategoryExpandableAdapter;
import com.wellaren.mobile.adapter.FeedListAdapter;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import point.cours.R;

final class FeedListLoadTask extends BackgroundTask
{
    private BaseFeedActivity activity;
    /**
     * Holds the loaded categories until the post step runs. It is filled only in grouped mode.
     */
    private List categories;
    /**
     * Holds the loaded feeds. In the flat path this same list becomes activity.feeds and is then
     * filtered in place.
     */
    private List feeds;

    FeedListLoadTask(BaseFeedActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // Virtual feeds are refreshed only when the config offers them and the preference enables
        // them; later steps test the same pair.
        if (activity.applicationContext.config.hasVirtualFeeds() && activity.applicationContext.preferences.isVirtualFeedsEnabled())
            activity.applicationContext.virtualFeeds.refresh();
        // Categories are loaded only when grouped, which matches the only branch that reads them.
        if (activity.grouped)
            categories = activity.applicationContext.dataManager.getCategories();
        feeds = activity.applicationContext.dataManager.getFeeds();
        return null;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // The empty view is hidden while loading so an earlier "no items" message does not stay
        // behind the progress indicator.
        activity.emptyView.setVisibility(View.GONE);
        BaseFeedActivity.showProgress(activity);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        try
        {
            if (activity.grouped)
            {
                int i;
                boolean hasFeeds;
                Iterator targetIterator;
                boolean anyFeeds;
                Iterator loadedIterator;
                activity.feeds = feeds;
                loadedIterator = categories.iterator();
                // This is the merge pass. A loaded category whose id is already shown passes its
                // changes to the existing object through applyChanges, so the adapter keeps that
                // object. A new category is appended, and the list is created if the activity has
                // none yet.
                do
                {
                    if (!loadedIterator.hasNext())
                        break;
                    Category category = (Category) loadedIterator.next();
                    Category existingCategory = BaseFeedActivity.findCategory(activity.categories, category.getCategoryId());
                    if (existingCategory != null)
                        existingCategory.applyChanges(category);
                    else
                    {
                        if (activity.categories == null)
                            activity.categories = new ArrayList();
                        activity.categories.add(category);
                    }

                }
                while (true);
                // This second pass removes shown categories that are missing from the loaded list.
                // It also removes the category with id -1 when virtual feeds are off. Removal goes
                // through the iterator so the loop can keep walking the list.
                if (activity.categories != null)
                {
                    for (Iterator existingIterator = activity.categories.iterator(); existingIterator.hasNext();)
                    {
                        Category shownCategory = (Category) existingIterator.next();
                        if (BaseFeedActivity.findCategory(categories, shownCategory.getCategoryId()) == null)
                            existingIterator.remove();
                        else if (!activity.applicationContext.config.hasVirtualFeeds() || !activity.applicationContext.preferences.isVirtualFeedsEnabled())
                            if (shownCategory.getCategoryId().longValue() == -1L)
                                existingIterator.remove();
                    }

                } else
                    activity.categories = new ArrayList();
                // Category -1 receives the virtual feeds and recomputes its total. Every other
                // category receives the loaded feeds with its own id: for example, feeds in
                // categories 3, 3 and 5 give category 3 two feeds.
                for (targetIterator = activity.categories.iterator(); targetIterator.hasNext();)
                {
                    Category targetCategory = (Category) targetIterator.next();
                    if (targetCategory.getCategoryId().longValue() == -1L)
                    {
                        targetCategory.setFeeds(activity.applicationContext.virtualFeeds.getFeeds());
                        targetCategory.refreshTotal();
                    } else
                    {
                        ArrayList categoryFeeds = new ArrayList();
                        for (Iterator feedIterator = feeds.iterator(); feedIterator.hasNext();)
                        {
                            Feed categoryFeed = (Feed) feedIterator.next();
                            if (categoryFeed.getCategoryId() == targetCategory.getCategoryId().longValue())
                                categoryFeeds.add(categoryFeed);
                        }

                        targetCategory.applyFeedChanges(categoryFeeds);
                    }
                }

                // With hide-read on, feeds with zero unread are removed from each category with id
                // 0 or above, and a category left with no feeds is dropped. Negative-id categories
                // are never filtered. For example, a category whose feeds have unread counts 0 and
                // 2 keeps one feed.
                if (activity.applicationContext.preferences.isHideRead())
                {
                    Iterator filterIterator = activity.categories.iterator();
                    do
                    {
                        if (!filterIterator.hasNext())
                            break;
                        Category filteredCategory = (Category) filterIterator.next();
                        if (filteredCategory.getCategoryId().longValue() >= 0L && filteredCategory.getFeeds() != null)
                        {
                            Iterator feedFilterIterator = filteredCategory.getFeeds().iterator();
                            while (feedFilterIterator.hasNext()) 
                            {
                                Feed filteredFeed = (Feed) feedFilterIterator.next();
                                if (filteredFeed.getUnreadCount() == 0L)
                                    feedFilterIterator.remove();
                            }
                        }
                        if (filteredCategory.getCategoryId().longValue() >= 0L && (filteredCategory.getFeeds() == null || filteredCategory.getFeeds().size() == 0))
                            filterIterator.remove();
                    } while (true);
                }
                // Sorting runs before the adapter is bound or notified, so the first display
                // already has the final order.
                BaseFeedActivity.sortCategories(activity);
                // The adapter is created once, on the activity's list object. Later loads change
                // that list in place and only notify the adapter.
                if (activity.categoryAdapter == null)
                {
                    activity.categoryAdapter = new CategoryExpandableAdapter(activity, activity.categories, activity.categoryListView);
                    activity.categoryListView.setAdapter(activity.categoryAdapter);
                } else
                {
                    activity.categoryAdapter.notifyDataSetChanged();
                }
                // Group expansion is synced after the data change so groups open or close to match
                // the refreshed categories.
                BaseFeedActivity.syncGroupExpansion(activity);
                // The list view is shown when at least one category has a feed. Categories that
                // all ended up empty fall through to the empty view with no_items.
                hasFeeds = false;
                if (activity.categories != null)
                {
                    anyFeeds = false;
                    for (i = 0; i < activity.categories.size(); i++)
                    {
                        if (activity.categories.get(i).getFeeds() == null || activity.categories.get(i).getFeeds().size() <= 0)
                            continue;
                        anyFeeds = true;
                        break;
                    }

                    hasFeeds = anyFeeds;
                }
                if (hasFeeds)
                {
                    activity.flatListView.setVisibility(View.GONE);
                    activity.categoryListView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                } else
                {
                    activity.flatListView.setVisibility(View.GONE);
                    activity.categoryListView.setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.emptyView.setText(activity.getString(R.string.no_items));
                }
            } else
            {
                activity.feeds = feeds;
                // Read feeds are removed from the freshly loaded list before the emptiness check,
                // so a list of only read feeds counts as empty.
                if (activity.applicationContext.preferences.isHideRead())
                {
                    Iterator unreadIterator = activity.feeds.iterator();
                    do
                    {
                        if (!unreadIterator.hasNext())
                            break;
                        Feed feed = (Feed) unreadIterator.next();
                        if (feed.getUnreadCount() == 0L)
                            unreadIterator.remove();
                    } while (true);
                }
                if (activity.feeds.size() == 0)
                {
                    activity.emptyView.setText(activity.getString(R.string.no_items));
                    // The adapter is cleared when the list is empty so it stops showing feeds from
                    // the previous load.
                    if (activity.feedAdapter != null)
                    {
                        activity.feedAdapter.clear();
                        activity.feedAdapter.notifyDataSetChanged();
                    }
                    activity.emptyView.setVisibility(View.VISIBLE);
                    activity.flatListView.setVisibility(View.GONE);
                } else
                {
                    activity.emptyView.setVisibility(View.GONE);
                    activity.flatListView.setVisibility(View.VISIBLE);
                    // Virtual feeds are inserted at index 0 after the hide-read filter, so they
                    // are never filtered and always lead the flat list.
                    if (activity.applicationContext.config.hasVirtualFeeds() && activity.applicationContext.preferences.isVirtualFeedsEnabled())
                        activity.feeds.addAll(0, activity.applicationContext.virtualFeeds.getFeeds());
                    // On the first load the adapter wraps activity.feeds directly and is sorted
                    // before it is attached.
                    if (activity.feedAdapter == null)
                    {
                        activity.feedAdapter = new FeedListAdapter(activity, activity.feeds);
                        BaseFeedActivity.sortFeedAdapter(activity);
                        activity.flatListView.setAdapter(activity.feedAdapter);
                    } else
                    {
                        // A loaded feed whose id the adapter already holds is merged into that
                        // object with applyChange; a feed with a new id is added.
                        for (Iterator newFeedIterator = activity.feeds.iterator(); newFeedIterator.hasNext();)
                        {
                            Feed newFeed = (Feed) newFeedIterator.next();
                            Feed existingFeed = BaseFeedActivity.findAdapterFeed(activity, newFeed.getFeedId());
                            if (existingFeed == null)
                                activity.feedAdapter.add(newFeed);
                            else
                                existingFeed.applyChange(newFeed);
                        }

                        // Feeds to remove are collected first and removed afterwards. Removing by
                        // index inside the counting loop would shift the later items and skip some
                        // of them.
                        ArrayList removedFeeds = new ArrayList();
                        int count = activity.feedAdapter.getCount();
                        for (int index = 0; index < count; index++)
                        {
                            Feed item = (Feed) activity.feedAdapter.getItem(index);
                            if (BaseFeedActivity.findFeed(activity.feeds, item.getFeedId()) == null)
                                removedFeeds.add(item);
                        }

                        Iterator removedIterator = removedFeeds.iterator();
                        while (removedIterator.hasNext()) 
                        {
                            Feed removedFeed = (Feed) removedIterator.next();
                            activity.feedAdapter.remove(removedFeed);
                        }
                        BaseFeedActivity.sortFeedAdapter(activity);
                        activity.feedAdapter.notifyDataSetChanged();
                    }
                    // An adapter that ended up empty brings the empty view back, while the list
                    // view stays visible.
                    if (activity.feedAdapter == null || activity.feedAdapter.isEmpty())
                    {
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.emptyView.setText(activity.getString(R.string.no_items));
                    }
                }
                if (activity.feedAdapter != null)
                    activity.feedAdapter.notifyDataSetChanged();
            }
            // On success both the title count and the progress are updated. The catch block hides
            // progress too, so the indicator never stays up after a failed load.
            activity.updateTitleCount();
            BaseFeedActivity.hideProgress(activity);
            return;
        }
        catch (Exception exception)
        {
            LogUtils.logError(exception);
            BaseFeedActivity.hideProgress(activity);
        }
    }
}
