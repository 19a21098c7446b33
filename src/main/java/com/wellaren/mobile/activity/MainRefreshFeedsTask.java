/*
 * Synchronises the configuration's default feed sources in the background while MainActivity shows
 * progress. refreshFeeds returns true unless an exception occurs. onPostExecute uses that Boolean
 * to set result code 1 or show an error toast, then calls the update manager in both cases.
 */
package com.wellaren.mobile.activity;

import android.widget.Toast;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

final class MainRefreshFeedsTask extends BackgroundTask
{
    private MainActivity mainActivity;
    
    MainRefreshFeedsTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    private Boolean refreshFeeds() {
        try
        {
            // the configuration's default feed list, if it has one
            List defaultSources = mainActivity.applicationContext.config.getDefaultSources();
            // A null or empty default list skips syncing but still counts as success.
            if (defaultSources != null && defaultSources.size() > 0) {
                mainActivity.applicationContext.dataManager.syncDefaultFeeds(defaultSources);
            }
            return true;
        }
        catch (Exception ex)
        {
            LogUtils.logError(ex);
        }
        return false;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return refreshFeeds();
    }

    @Override
    protected final void onPreExecute()
    {
        MainActivity.showProgress(mainActivity);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        // doInBackground always returns a Boolean from refreshFeeds, so this cast and its unboxing
        // hold.
        Boolean success = (Boolean)result;
        MainActivity.hideProgress(mainActivity);                

        if (success) {
            mainActivity.setResult(1);
        }
        else{
            Toast.makeText(mainActivity,
                    mainActivity.getString(R.string.standard_error_message),
                    Toast.LENGTH_LONG).show();                    
        }

        // Runs after both success and failure.
        mainActivity.applicationContext.updateManager.update(false, false, false);
    }        
};
