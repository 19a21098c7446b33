/*
 * Runs one feed sync in the background for the UpdateManager owner. It can reset the owner's fail
 * count, can clear stored data through the data manager, and then calls syncFeeds with the chosen
 * feed id and notify flag. Exceptions are logged and swallowed, and completion triggers nothing.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

final class BackgroundSyncTask extends BackgroundTask
{
    private Long feedId = null;
    
    private boolean clearFeeds = false;
    private boolean resetFirst = false;
    private boolean notifyOnDone = false;
    private UpdateManager owner;

  
    public BackgroundSyncTask(UpdateManager owner, Long feedId, boolean clearFeeds, boolean syncAll, boolean notifyOnDone)
    {
        this.owner = owner;
      
        this.feedId = feedId;
        this.clearFeeds = clearFeeds;
        // The syncAll argument is stored as resetFirst and only decides whether the fail count is
        // reset before syncing.
        this.resetFirst = syncAll;
        this.notifyOnDone = notifyOnDone;
    }
    
    private Void executeInBackground()
    {
        try {
            if (resetFirst) {
                this.owner.resetFailCount();
            }
            
            if (clearFeeds) {
                this.owner.appContext.dataManager.clearAll();
            }
            
            // Clearing runs before syncFeeds, so a clear-and-sync starts from empty data.
            this.owner.syncFeeds(feedId, notifyOnDone);
        }
        catch (Exception ex) {
          
            LogUtils.logError(ex);
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.executeInBackground();
        
    }

    @Override
    protected final void onPostExecute(Object result) {
    }
}
