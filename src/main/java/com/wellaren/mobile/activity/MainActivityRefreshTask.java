package com.wellaren.mobile.activity;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class MainActivityRefreshTask extends BackgroundTask {

    MainActivityRefreshTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return refreshFeeds();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        MainActivity.showProgress(this.activity);
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        ActivityRefreshListener reloadActivity = (ActivityRefreshListener) activity
                .getCurrentActivity();
        reloadActivity.refresh();
        MainActivity.hideProgress(this.activity);
    }

    private Void refreshFeeds() {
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
