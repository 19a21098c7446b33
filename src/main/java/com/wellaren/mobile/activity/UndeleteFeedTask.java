/*
 * Restores deleted feed items through the data manager in the background, with MainActivity's
 * progress shown while the work runs. Afterwards it shows the undelete hint toast.
 */
package com.wellaren.mobile.activity;

import android.widget.Toast;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class UndeleteFeedTask extends BackgroundTask
{
    private MainActivity mainActivity;
    
    UndeleteFeedTask(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    private Void undelete() {
        try {
            // A failure is only logged; the hint toast below still appears.
            mainActivity.applicationContext.dataManager.undeleteFeedItems();
        }
        catch (Exception ex) {
            LogUtils.logError(ex);
        }

        return null;

    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return undelete();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        MainActivity.showProgress(mainActivity);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // Shown in every case, since doInBackground reports no success or failure.
        Toast.makeText(mainActivity.applicationContext, R.string.undelete_hint,
                Toast.LENGTH_LONG).show();
        MainActivity.hideProgress(mainActivity);                
    }
};
