package com.wellaren.mobile.activity;

import android.util.Log;
import android.widget.Toast;

import com.wellaren.mobile.manager.BackupHelper;
import com.wellaren.mobile.util.BackgroundTask;

import point.cours.R;

final class BackupRestoreTask extends BackgroundTask
{
  boolean finished;
  private BackupRestoreActivity activity;

  BackupRestoreActivity restoreActivity = null;

  BackupRestoreTask(BackupRestoreActivity paramBackupRestoreActivity1, BackupRestoreActivity paramBackupRestoreActivity2)
  {
    this.activity = paramBackupRestoreActivity1;
    this.restoreActivity = paramBackupRestoreActivity2;
  }

  // Attaches a new activity instance; closes the progress dialog if the restore has already finished
  static void attachActivity(BackupRestoreTask task, BackupRestoreActivity restoreActivity)
  {
    task.restoreActivity = restoreActivity;
    if (task.finished)
      task.dismissProgressAndFinish();
  }

  final void dismissProgressAndFinish()
  {
    if ((this.restoreActivity != null) && (this.activity.progressShowing))
    {
      try
      {
        this.restoreActivity.dismissDialog(4);
      }
      catch (Exception localException)
      {
        // the dialog may not be showing
      }
      this.activity.updateViews();
    }
  }

  private Boolean performRestore()
  {
    try
    {
      boolean bool = BackupHelper.importDatabase(this.activity.appContext);
      if (bool)
      {
        bool = BackupHelper.importSettings(this.activity.appContext);
        if (bool)
          return Boolean.valueOf(true);
      }
    }
    catch (Exception localException)
    {
      if (localException.getMessage() != null)
        Log.e("feedreader", localException.getMessage());
    }
    return Boolean.valueOf(false);
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return performRestore();
  }

  @Override
  protected final void onPreExecute()
  {
    this.restoreActivity.showDialog(4);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    Boolean result = (Boolean)paramObject;
    this.finished = true;
    dismissProgressAndFinish();
    if (result.booleanValue())
    {
      String message = this.activity.getString(R.string.backuprestoreactivity_restoresuccess);
      Toast.makeText(this.activity, (CharSequence)message, Toast.LENGTH_LONG).show();
      System.exit(0);
      return;
    }
    String message = this.activity.getString(R.string.backuprestoreactivity_restorefailure);
    Toast.makeText(this.activity, (CharSequence)message, Toast.LENGTH_LONG).show();
  }
}
