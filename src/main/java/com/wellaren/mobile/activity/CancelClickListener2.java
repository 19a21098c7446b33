package com.wellaren.mobile.activity;

import android.view.View;

final class CancelClickListener2 implements View.OnClickListener {
	private CleanUpActivity activity;

	CancelClickListener2(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
