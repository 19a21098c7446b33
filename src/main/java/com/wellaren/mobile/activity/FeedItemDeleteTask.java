/*
 * Deletes the item shown in FeedItemDetailActivity. The in-memory update runs first, in
 * onPreExecute on the UI thread. The item leaves appContext.feedItems and the view flow reselects
 * a valid index, or the activity finishes when nothing remains. doInBackground then marks the item
 * deleted in storage.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class FeedItemDeleteTask extends BackgroundTask
{
    private FeedItemDetailActivity feedItemDetailActivity;
    private FeedItem feedItem;

    public FeedItemDeleteTask(FeedItemDetailActivity feedItemDetailActivity, FeedItem feedItem) {
        this.feedItemDetailActivity = feedItemDetailActivity;
        this.feedItem = feedItem;
    }

    private Void deleteItem() {
        try {
            feedItemDetailActivity.appContext.dataManager.markFeedItemDeleted(feedItem);
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return deleteItem();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        FeedItemDetailActivity.showProgress(feedItemDetailActivity);

        try {
        	feedItemDetailActivity.appContext.feedItems.remove(feedItem);
        	if (feedItemDetailActivity.appContext.feedItems.size() == 0) {
        		// With no items left to page through, the detail screen closes; the background
        		// delete still runs afterwards.
        		feedItemDetailActivity.finish();
        	}
        	else {
            	// Clamp currentIndex into range. With 3 items left and an index of 3, it becomes
            	// 2; the next check lifts a negative index to 0.
            	if (feedItemDetailActivity.currentIndex >= feedItemDetailActivity.appContext.feedItems.size()) {
            		feedItemDetailActivity.currentIndex = feedItemDetailActivity.appContext.feedItems.size()-1;
            	}
            	if (feedItemDetailActivity.currentIndex < 0) {
            		feedItemDetailActivity.currentIndex = 0;
            	}
                // The view flow is repositioned on the clamped index, so it shows the item that
                // moved into the deleted one's slot, or the new last item.
                feedItemDetailActivity.viewFlow.setSelection(feedItemDetailActivity.currentIndex);
        	}
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
        }        
        
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        FeedItemDetailActivity.hideProgress(feedItemDetailActivity);                
    }
};
