/*
 * Stores the position picked in the read-articles spinner in the activity's readIndex, which the
 * clean-up OK listener turns into an age in days. Clearing the selection changes nothing.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class ReadSpinnerListener implements AdapterView.OnItemSelectedListener {
	private CleanUpActivity activity;

	ReadSpinnerListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.readIndex = position;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
