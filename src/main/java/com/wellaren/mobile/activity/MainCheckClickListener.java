package com.wellaren.mobile.activity;

import android.content.DialogInterface;

final class MainCheckClickListener implements DialogInterface.OnClickListener {
	private MainActivity mainActivity;
	
	MainCheckClickListener(MainActivity activity) {
		mainActivity = activity;
	}
	
    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (n) {
        case DialogInterface.BUTTON_POSITIVE:
            new MainActivityRefreshTask(mainActivity).execute(new Void[0]);
            break;
        }
    }
}
