/*
 * Stores the position picked in the unread-articles spinner in the activity's unreadIndex, which
 * the clean-up OK listener turns into an age in days. Clearing the selection changes nothing.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class UnreadSpinnerListener implements AdapterView.OnItemSelectedListener {
	private CleanUpActivity activity;

	UnreadSpinnerListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.unreadIndex = position;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
