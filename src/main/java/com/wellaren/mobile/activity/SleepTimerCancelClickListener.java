/*
 * Closes the sleep timer screen with RESULT_CANCELED. Neither the player's timer nor the stored
 * minutes are touched.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.view.View;

// Cancel on the sleep timer: nothing is set
final class SleepTimerCancelClickListener implements View.OnClickListener {
	private SleepTimerActivity activity;

	SleepTimerCancelClickListener(SleepTimerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
