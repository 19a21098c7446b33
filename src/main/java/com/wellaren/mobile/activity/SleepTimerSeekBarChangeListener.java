package com.wellaren.mobile.activity;

import android.widget.SeekBar;
import android.widget.TextView;

import com.wellaren.mobile.util2.TimeUtils;

// The sleep timer's bar chooses the minutes; the text shows them as a time
final class SleepTimerSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	private SleepTimerActivity activity;
	private TextView minutesTextView;

	SleepTimerSeekBarChangeListener(SleepTimerActivity activity, TextView minutesTextView) {
		this.activity = activity;
		this.minutesTextView = minutesTextView;
		// the bar starts at the minutes chosen last
		setMinutes(activity.appContext.preferences.getSleepTimer());
	}

	private void setMinutes(int minutes) {
		activity.timerMinutes = minutes;
		minutesTextView.setText(TimeUtils.formatDuration(minutes * 60000L));
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		setMinutes(progress);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
