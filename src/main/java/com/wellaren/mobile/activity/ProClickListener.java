/*
 * Click handler for HelpUsActivity; the package whose store page it shows comes from the app
 * config's getProPackageName.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class ProClickListener implements View.OnClickListener {
	private HelpUsActivity activity;

	ProClickListener(HelpUsActivity activity) {
		this.activity = activity;
	}

	// Opens the store page of the pro version
	@Override
	public final void onClick(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.appContext.config.getProPackageName()));
			activity.startActivity(intent);
		} catch (Exception e) {
			LogUtils.logError(e);
		}
	}
}
