/*
 * On the positive button only, starts FeedItemSaveTask with the list activity and no arguments;
 * the negative button or dismissing does nothing.
 */
package com.wellaren.mobile.base.activity;

import android.content.DialogInterface;

// Confirmation of the list menu "mark all unread"
final class ConfirmMarkAllUnreadListener implements DialogInterface.OnClickListener
{
	private BaseFeedItemActivity activity;

	ConfirmMarkAllUnreadListener(BaseFeedItemActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			new FeedItemSaveTask(activity).execute();
		}
	}
}
