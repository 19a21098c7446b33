package com.wellaren.mobile.activity;

import android.app.Activity;
import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

// OK on the sleep timer: the choice is kept for next time and the player pauses once the minutes have passed
final class SleepTimerOkClickListener implements View.OnClickListener {
	private SleepTimerActivity activity;

	SleepTimerOkClickListener(SleepTimerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			activity.appContext.preferences.setSleepTimer(activity.timerMinutes);
			activity.appContext.player.setSleepTimer(true, activity.timerMinutes);
			activity.setResult(Activity.RESULT_OK);
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		activity.finish();
	}
}
