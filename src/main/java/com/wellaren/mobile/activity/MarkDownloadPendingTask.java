/*
 * Marks one feed item's enclosure as download pending, both on the in-memory item and through the
 * data manager, while the owning playlist activity shows progress. onPreExecute shows the progress
 * indicator, doInBackground makes the update, and onPostExecute refreshes the list adapter and
 * title before hiding the indicator.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class MarkDownloadPendingTask extends BackgroundTask {

    private PlayListActivity playListActivity;
    private FeedItem feedItem;

    public MarkDownloadPendingTask(PlayListActivity playListActivity, FeedItem feedItem) {
        super();
        this.playListActivity = playListActivity;
        this.feedItem = feedItem;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        PlayListActivity.showProgress(this.playListActivity);
    }

    @Override
    protected final void onPostExecute(Object ret) {
        super.onPostExecute(ret);
        playListActivity.listAdapter.notifyDataSetChanged();
        playListActivity.updateTitle();
        PlayListActivity.hideProgress(this.playListActivity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return markDownloadPending();
    }

    private Void markDownloadPending() {
        try {
            // A null item is skipped, and onPostExecute still hides the progress indicator.
            if (feedItem != null) {
                feedItem.setEnclosureStatus(EnclosureStatusEnum.DownloadPending);
                this.playListActivity.appContext.dataManager
                        .setEnclosureStatus(feedItem.getFeedItemId(), EnclosureStatusEnum.DownloadPending);
            }
        } catch (Exception ex) {
            // Any failure is only logged, and the task still returns null. If the store write
            // throws, the in-memory status set above stays changed.
            LogUtils.logError(ex);
        }
        
        return null;
    }

}
