/*
 * Clears the Update flag on every feed item that has it and is not deleted. The changed items are
 * then saved through the data manager in one batch, from doInBackground.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.ArrayList;
import java.util.List;

final class MarkUpdatedItemsTask extends BackgroundTask {

    MarkUpdatedItemsTask(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return clearUpdateFlags();
    }

    private Void clearUpdateFlags() {
        try {
            if (activity.appContext.feedItems != null) {
                List updatedItems = new ArrayList();
                // Walks the shared appContext.feedItems list. Each flag is reset in memory before
                // saveThumbnails persists the whole batch.
                for (int i = 0; i < activity.appContext.feedItems.size(); i++) {
                    FeedItem feedItem = (FeedItem) activity.appContext.feedItems.get(i);
                    if (feedItem.getFlag() == FeedItem.FlagEnum.Update && !feedItem.getIsDeleted()) {
                        updatedItems.add(feedItem);
                        feedItem.setFlag(FeedItem.FlagEnum.None);
                    }
                }

                // Skips the save when nothing changed. For example, 5 items with no Update flag
                // lead to no data manager call.
                if (updatedItems.size() > 0) {
                    activity.appContext.dataManager.saveThumbnails(updatedItems);
                }
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;
    }

    private FeedItemDetailActivity activity;
}
