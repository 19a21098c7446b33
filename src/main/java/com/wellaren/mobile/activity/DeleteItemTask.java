/*
 * Deletes a play-list entry. In the background it marks the feed item deleted and refreshes its
 * parent feed through the data manager. Then, on the UI thread, it removes the item from
 * PlayListActivity's adapter, updates the title and hides the progress shown in onPreExecute.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class DeleteItemTask extends BackgroundTask
{
    private PlayListActivity playListActivity;
    private FeedItem feedItem;

    public DeleteItemTask(PlayListActivity playListActivity, FeedItem feedItem) {
        this.playListActivity = playListActivity;
        this.feedItem = feedItem;
    }

    private Void removeItem() {
        try {
            // Mark feed item as deleted
            playListActivity.appContext.dataManager.markFeedItemDeleted(feedItem);
            // The refresh uses the item's parent feed id, so getFeed() must not be null. An
            // exception here is only logged, and the item is still removed from the list
            // afterwards.
            playListActivity.appContext.dataManager.refreshFeed(feedItem.getFeed().getFeedId());
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return removeItem();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        PlayListActivity.showProgress(playListActivity);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);

        try {            
            playListActivity.listAdapter.remove(feedItem);
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
        }

        // The title and progress are updated even if removing the item from the adapter threw.
        playListActivity.updateTitle();
        PlayListActivity.hideProgress(playListActivity);               
    }
};
