/*
 * Saves the shared feed item list from the application context through the data manager as a
 * background task, showing progress before the work. Afterwards, search and source lists close the
 * activity once every item is marked deleted, while other list types just refresh; progress is
 * then hidden.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.context.ActivityType;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class FeedItemSaveTask extends BackgroundTask<Void, Void, Void> {
    private BaseFeedItemActivity activity;

    FeedItemSaveTask(BaseFeedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            // Errors are logged and swallowed, so the post step runs either way.
            activity.applicationContext.dataManager.saveFeedItems(activity.applicationContext.feedItems);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        try {
            activity.showProgress();
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        try {
            if (activity.listType == ActivityType.Search || activity.listType == ActivityType.Source) {
                // With no item list, neither refresh nor finish happens; only progress is hidden.
                if (activity.applicationContext.feedItems != null) {
                    boolean hasUndeletedItems = false;
                    for (FeedItem item : activity.applicationContext.feedItems) {
                        if (!item.getIsDeleted()) {
                            hasUndeletedItems = true;
                            break;
                        }
                    }

                    // An empty list also counts as all deleted and finishes the activity.
                    if (hasUndeletedItems) {
                        activity.refresh();
                    } else {
                        activity.finish();
                    }
                }
            } else {
                activity.refresh();
            }
            activity.hideProgress();
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
