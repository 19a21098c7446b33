package com.wellaren.mobile.activity;

import android.view.View;

// The open button of ManageSourceOpmlActivity: loads the OPML file or URL typed in
final class OpenButtonClickListener implements View.OnClickListener {
	private ManageSourceOpmlActivity activity;

	OpenButtonClickListener(ManageSourceOpmlActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		new ManageSourceOpmlLoadTask(activity, activity.opmlInput.getText().toString().trim()).execute();
	}
}
