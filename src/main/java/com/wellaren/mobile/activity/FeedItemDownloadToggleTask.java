/*
 * Flips a feed item's enclosure between queued for download and not queued, then refreshes the
 * playlist screen. onPreExecute shows the activity's progress indicator. doInBackground changes
 * the status both on the FeedItem object and in the data manager. onPostExecute redraws the list
 * and title, shows a hint when the item has just been queued, and hides the progress indicator.
 */
package com.wellaren.mobile.activity;

import android.widget.Toast;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class FeedItemDownloadToggleTask extends BackgroundTask {

    private PlayListActivity activity;
    private FeedItem feedItem;

    public FeedItemDownloadToggleTask(PlayListActivity activity, FeedItem feedItem) {
        this.activity = activity;
        this.feedItem = feedItem;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return toggleDownload();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        PlayListActivity.showProgress(this.activity);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        this.activity.listAdapter.notifyDataSetChanged();
        this.activity.updateTitle();

        if (feedItem.getEnclosureStatus() == FeedItem.EnclosureStatusEnum.DownloadPending) {
            Toast.makeText(this.activity.appContext, R.string.download_podcast_hint, Toast.LENGTH_LONG).show();
        }

        PlayListActivity.hideProgress(this.activity);
    }

    /**
     * A completed download is left as it is. A pending item goes back to None, and any other
     * status becomes DownloadPending. The in-memory item is updated along with the stored one, so
     * the list adapter shows the new state without reloading.
     */
    private Void toggleDownload() {
        try {
            if (feedItem == null) {
                return null;
            }

            if (feedItem.getEnclosureStatus() == FeedItem.EnclosureStatusEnum.DownloadCompleted) {
                return null;
            }

            if (feedItem.getEnclosureStatus() == FeedItem.EnclosureStatusEnum.DownloadPending) {
                feedItem.setEnclosureStatus(FeedItem.EnclosureStatusEnum.None);
                this.activity.appContext.dataManager.setEnclosureStatus(feedItem.getFeedItemId(),
                        FeedItem.EnclosureStatusEnum.None);
            } else {
                feedItem.setEnclosureStatus(FeedItem.EnclosureStatusEnum.DownloadPending);
                this.activity.appContext.dataManager.setEnclosureStatus(feedItem.getFeedItemId(),
                        FeedItem.EnclosureStatusEnum.DownloadPending);
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;
    }
}
