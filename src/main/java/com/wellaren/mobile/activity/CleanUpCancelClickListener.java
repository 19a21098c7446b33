/*
 * Closes CleanUpActivity when its cancel button is clicked; unlike CancelClickListener, it sets no
 * result.
 */
package com.wellaren.mobile.activity;

import android.view.View;

final class CleanUpCancelClickListener implements View.OnClickListener {
	private CleanUpActivity activity;

	CleanUpCancelClickListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
