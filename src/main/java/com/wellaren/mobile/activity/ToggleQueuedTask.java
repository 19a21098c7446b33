/*
 * Flips one feed item's queued flag, both in memory and through the data manager, while the
 * playlist activity shows progress. Afterwards it refreshes the list. When the activity is in
 * playlist mode, it also removes an item that is no longer queued from the adapter.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class ToggleQueuedTask extends BackgroundTask {

    private PlayListActivity playListActivity;
    private FeedItem feedItem;

    public ToggleQueuedTask(PlayListActivity activity, FeedItem feedItem) {
        super();
        this.playListActivity = activity;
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
        try {
            // listMode is read through the class name, so this checks the activity class's shared
            // static mode rather than a value held by this instance.
            if (PlayListActivity.listMode == PlayListMode.PlayList &&
                    feedItem.getIsQueued() == false) {
                playListActivity.listAdapter.remove(feedItem);
            }
            playListActivity.listAdapter.notifyDataSetChanged();
            PlayListActivity.hideProgress(this.playListActivity);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return toggleQueued();
    }

    private Void toggleQueued() {
        try {
            // The flag is flipped first and then read back from the item, so the store receives
            // the value that was just set.
            feedItem.setIsQueued(!feedItem.getIsQueued());
            this.playListActivity.appContext.dataManager.setQueued(feedItem, feedItem.getIsQueued());
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;
    }

}
