package com.wellaren.mobile.activity;

import android.widget.Toast;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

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
            mainActivity.applicationContext.dataManager.refreshFeed(mainActivity.applicationContext.sessionInfo.getCurrentFeedId());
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
        mainActivity.startSpin();
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        Boolean success = (Boolean)result;
        mainActivity.stopSpin();                

        if (success) {
            mainActivity.setResult(1);
        }
        else{
            Toast.makeText(mainActivity,
                    mainActivity.getString(R.string.standard_error_message),
                    Toast.LENGTH_LONG).show();                    
        }

        mainActivity.applicationContext.uiHelper.refresh(false, false, false);
    }        
};
