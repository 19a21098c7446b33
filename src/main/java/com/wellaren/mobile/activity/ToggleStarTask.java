/*
 * Toggles one feed item's star, both in memory and through the data manager, while the playlist
 * activity shows progress. It then refreshes the list adapter and title and hides the indicator.
 * Starring can also mark the item unread, depending on a preference.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class ToggleStarTask extends BackgroundTask {

    private PlayListActivity playListActivity;
    private FeedItem feedItem;

    public ToggleStarTask(PlayListActivity activity, FeedItem feedItem) {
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
        playListActivity.listAdapter.notifyDataSetChanged();
        playListActivity.updateTitle();
        PlayListActivity.hideProgress(this.playListActivity);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return toggleStar();
    }

    private Void toggleStar() {
        try {
            // A null item changes nothing, and onPostExecute still hides the progress indicator.
            if (feedItem != null) {
                // Unstarring only clears the star and leaves the read state as it is.
                if (feedItem.getIsStar()) {
                    feedItem.setIsStar(false);
                    this.playListActivity.appContext.dataManager.setStarred(feedItem.getFeedItemId(), false);
                } else {
                    feedItem.setIsStar(true);
                    this.playListActivity.appContext.dataManager.setStarred(feedItem.getFeedItemId(), true);
                    // The item is also set unread only when it is being starred and the
                    // mark-star-as-unread preference is on. The change is made both on the object
                    // and through the data manager.
                    if (this.playListActivity.appContext.preferences.isMarkStarAsUnread()) {
                        feedItem.setIsRead(false);
                        this.playListActivity.appContext.dataManager.setItemRead(feedItem, false);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;
    }

}
