/*
 * Forwards a click on the search control to the activity's onSearchRequested.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;

final class SearchClickListener implements View.OnClickListener
{
	private BaseFeedActivity activity;

	SearchClickListener(BaseFeedActivity baseFeedActivity)
	{
		activity = baseFeedActivity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.onSearchRequested();
	}
}
