/*
 * Sets an enclosure status for a category through the data manager as a background task, showing
 * the activity's progress indicator before the work, then refreshing the activity and hiding the
 * indicator afterwards.
 */
package com.wellaren.mobile.base.activity;

import android.widget.Toast;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class EnclosureStatusTask extends BackgroundTask<Category, Void, Long> {
    private BaseFeedActivity activity;
    private EnclosureStatusEnum enclosureStatus;

    public EnclosureStatusTask(BaseFeedActivity activity, EnclosureStatusEnum enclosureStatus) {
        this.activity = activity;
        this.enclosureStatus = enclosureStatus;
    }

    @Override
    protected final Long doInBackground(Category... params) {
        // Only the first category argument is handled, and its id is returned as the result.
        Category category = params[0];
        try {
            activity.applicationContext.dataManager.setEnclosureStatus(category, enclosureStatus);
        } catch (Exception ex) {
            // A failed update is only logged, so the post step still refreshes and hides progress.
            LogUtils.logError(ex);
        }

        return category.getCategoryId();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        BaseFeedActivity.showProgress(activity);
    }

    @Override
    protected final void onPostExecute(Long result) {
        super.onPostExecute(result);
        activity.refresh();
        // A pending download also shows the download_podcast_hint string as a long toast.
        if (enclosureStatus == EnclosureStatusEnum.DownloadPending) {
            Toast.makeText(activity.applicationContext, R.string.download_podcast_hint, Toast.LENGTH_LONG).show();
        }
        BaseFeedActivity.hideProgress(activity);
    }
}
