/*
 * Restores the database and then the settings off the main thread, showing progress dialog 4
 * before the work and dismissing it after. Two activity references are kept: activity supplies the
 * context, the strings and the progressShowing and updateViews state. restoreActivity is the one
 * whose dialog is shown, and attachActivity can swap it. finished records completion, so a newly
 * attached activity can close the dialog at once. On success a toast is shown and the process
 * exits; on failure a toast reports it.
 */
package com.wellaren.mobile.activity;

import android.util.Log;
import android.widget.Toast;

import com.wellaren.mobile.manager.BackupHelper;
import com.wellaren.mobile.util.BackgroundTask;

import point.cours.R;

final class BackupRestoreTask extends BackgroundTask
{
  /**
   * Set only in onPostExecute. attachActivity reads it to decide whether the newly attached
   * activity must close the dialog.
   */
  boolean finished;
  private BackupRestoreActivity activity;

  BackupRestoreActivity restoreActivity = null;

  BackupRestoreTask(BackupRestoreActivity activity, BackupRestoreActivity restoreActivity)
  {
    this.activity = activity;
    this.restoreActivity = restoreActivity;
  }

  // Attaches a new activity instance; closes the progress dialog if the restore has already finished
  static void attachActivity(BackupRestoreTask task, BackupRestoreActivity restoreActivity)
  {
    task.restoreActivity = restoreActivity;
    if (task.finished)
      task.dismissProgressAndFinish();
  }

  /**
   * Does nothing unless an activity is attached and progressShowing is set. A dismissDialog
   * failure is swallowed, and updateViews still runs after it.
   */
  final void dismissProgressAndFinish()
  {
    if ((this.restoreActivity != null) && (this.activity.progressShowing))
    {
      try
      {
        this.restoreActivity.dismissDialog(4);
      }
      catch (Exception ex)
      {
        // the dialog may not be showing
      }
      this.activity.updateViews();
    }
  }

  /**
   * Settings are imported only if the database import returned true, so a failed database step
   * leaves the settings untouched. Any exception or false result gives false.
   */
  private Boolean performRestore()
  {
    try
    {
      boolean imported = BackupHelper.importDatabase(this.activity.appContext);
      if (imported)
      {
        imported = BackupHelper.importSettings(this.activity.appContext);
        if (imported)
          return Boolean.valueOf(true);
      }
    }
    catch (Exception ex)
    {
      if (ex.getMessage() != null)
        Log.e("feedreader", ex.getMessage());
    }
    return Boolean.valueOf(false);
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return performRestore();
  }

  @Override
  protected final void onPreExecute()
  {
    this.restoreActivity.showDialog(4);
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    Boolean restored = (Boolean)result;
    // finished is set before dismissing, so a later attachActivity call also sees the task as
    // done.
    this.finished = true;
    dismissProgressAndFinish();
    if (restored.booleanValue())
    {
      String message = this.activity.getString(R.string.backuprestoreactivity_restoresuccess);
      Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
      // System.exit ends the process at once, so the return after it is never reached.
      System.exit(0);
      return;
    }
    String message = this.activity.getString(R.string.backuprestoreactivity_restorefailure);
    Toast.makeText(this.activity, message, Toast.LENGTH_LONG).show();
  }
}
