/*
 * Marks every listed subscription as subscribed, redraws the list if it has an adapter, then
 * stores the whole list through the data manager.
 */
package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.reader.ReaderSubscription;

// "Select all" of ManageSourceGoogleReaderActivity: subscribes every listed subscription
final class SelectAllClickListener implements View.OnClickListener {
	private ManageSourceGoogleReaderActivity activity;

	SelectAllClickListener(ManageSourceGoogleReaderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// With no list loaded yet, the click does nothing.
		if (activity.sources == null) {
			return;
		}
		for (Object source : activity.sources) {
			((ReaderSubscription) source).setSubscribed(true);
		}
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
		// Saving comes after the redraw and runs inside the click itself, on the main thread.
		activity.appContext.dataManager.saveReaderSubscriptions(activity.sources);
	}
}
