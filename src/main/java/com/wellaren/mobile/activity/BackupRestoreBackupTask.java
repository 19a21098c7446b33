/*
 * Runs a backup of the database and then the settings off the UI thread, showing dialog 4 while it
 * works and reporting the outcome with a toast. The activity can be swapped through attach, for
 * example after recreation. The dataLoaded flag lets a newly attached activity close the dialog if
 * the work has already ended. Toasts, finish and updateViews go through context, which never
 * changes, while dialog calls go through the replaceable activity.
 */
package com.wellaren.mobile.activity;

import android.util.Log;
import android.widget.Toast;

import com.wellaren.mobile.manager.BackupHelper;
import com.wellaren.mobile.util.BackgroundTask;

import point.cours.R;

final class BackupRestoreBackupTask extends BackgroundTask {
    BackupRestoreActivity activity;
    /**
     * Set only in onPostExecute, so it stays true once the backup has returned, whether it
     * succeeded or not.
     */
    boolean dataLoaded;
    private BackupRestoreActivity context;

    BackupRestoreBackupTask(BackupRestoreActivity context, BackupRestoreActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    // Re-attaches the task to an activity; closes the dialog if the backup has already finished
    static void attach(BackupRestoreBackupTask task, BackupRestoreActivity activity) {
        task.activity = activity;
        if (task.dataLoaded) {
            task.dismissProgressDialog();
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return performBackup();
    }

    @Override
    protected final void onPreExecute() {
        // Opens dialog 4 before the work starts; dismissProgressDialog closes the same id.
        activity.showDialog(4);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Boolean backupSuccess = (Boolean) result;
        // Set before the dismiss so that an activity attached after this point also closes its
        // dialog.
        dataLoaded = true;
        dismissProgressDialog();
        if (backupSuccess) {
            Toast.makeText(context, context.getString(R.string.backuprestoreactivity_backupsuccess),
                    Toast.LENGTH_LONG).show();
            // Only success closes the screen; on failure the user stays to retry.
            context.finish();
        } else {
            Toast.makeText(context, context.getString(R.string.backuprestoreactivity_backupfailure),
                    Toast.LENGTH_LONG).show();
        }
    }

    private Boolean performBackup() {
        Boolean result = false;
        try {
            // The && short-circuits, so settings are exported only if the database export returned
            // true; either false gives a false result.
            if (BackupHelper.exportDatabase(context.appContext)
                    && BackupHelper.exportSettings(context.appContext)) {
                result = true;
            }
        } catch (Exception e) {
            // Any exception counts as failure; it is logged only when it carries a message.
            if (e.getMessage() != null) {
                Log.e("wellaren", e.getMessage());
            }
        }

        return result;
    }

    final void dismissProgressDialog() {
        // Without an attached activity or a visible progress dialog, nothing happens, including no
        // view refresh.
        if (activity != null && context.progressShowing) {
            try {
                activity.dismissDialog(4);
            } catch (Exception ex) {

            }
            // Runs even when dismissDialog threw, because that exception is swallowed.
            context.updateViews();
        }
    }
}
