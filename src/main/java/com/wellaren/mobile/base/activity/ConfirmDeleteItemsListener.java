/*
 * Starts DeleteListItemsTask for the list activity when the user confirms with the positive
 * button; the other buttons leave the list untouched.
 */
package com.wellaren.mobile.base.activity;

import android.content.DialogInterface;

// Confirmation of the list menu "delete all"
final class ConfirmDeleteItemsListener implements DialogInterface.OnClickListener
{
	private BaseFeedItemActivity activity;

	ConfirmDeleteItemsListener(BaseFeedItemActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			new DeleteListItemsTask(activity).execute();
		}
	}
}
