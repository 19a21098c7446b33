/*
 * Marks articles as read in the background, then asks the screen currently shown in MainActivity
 * to reload. If that screen is a SourceActivity, every article is marked read; otherwise only the
 * items in the application context's feedItems list are. onPostExecute casts the current screen to
 * ActivityRefreshListener, so any screen that can be current while this runs must implement it.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class MarkReadTask extends BackgroundTask {

    MarkReadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return markRead();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        MainActivity.showProgress(this.activity);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        ActivityRefreshListener reloadActivity = (ActivityRefreshListener) activity
                .getCurrentActivity();
        reloadActivity.refresh();
        MainActivity.hideProgress(this.activity);
    }

    private Void markRead() {
        try {
            if (this.activity.getCurrentActivity().getClass() == SourceActivity.class) {
                this.activity.applicationContext.dataManager.markAllRead();
            } else {
                this.activity.applicationContext.dataManager.markRead(activity.applicationContext.feedItems);
            }
        } catch (Exception ex) {
        	LogUtils.logError(ex);
        }
        return null;
    }

    private MainActivity activity;
}
