/*
 * Marks the feeds of a category as read. The pre-execute hook shows progress. doInBackground calls
 * markRead once for each feed id in the category. The post-execute hook refreshes the activity and
 * hides progress.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class MarkCategoryReadTask extends BackgroundTask<Category, Void, Void> {
    private BaseFeedActivity activity;

    MarkCategoryReadTask(BaseFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Void doInBackground(Category... params) {
        Category category = params[0];
        try {
            // group menu "mark all read": every feed of the category
            for (Object feed : category.getFeeds()) {
                // An exception here ends the loop and is logged, so feeds after the failing one
                // are not processed.
                activity.applicationContext.dataManager.markRead(((Feed) feed).getFeedId().longValue());
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        BaseFeedActivity.showProgress(activity);
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.refresh();
        BaseFeedActivity.hideProgress(activity);
    }
}
