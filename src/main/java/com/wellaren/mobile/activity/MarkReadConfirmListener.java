/*
 * Confirm-dialog handler that starts a MarkReadTask for the main screen only when the positive
 * button is pressed; any other button is ignored.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;

final class MarkReadConfirmListener implements DialogInterface.OnClickListener {
	private MainActivity mainActivity;
	
	MarkReadConfirmListener(MainActivity activity) {
		mainActivity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            new MarkReadTask(mainActivity).execute();
            break;
        }
    }
}
