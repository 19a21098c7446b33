/*
 * Only the positive button starts MarkListReadTask on the list activity, the same task
 * ConfirmMarkAllReadListener starts; the other buttons do nothing.
 */
package com.wellaren.mobile.base.activity;

import android.content.DialogInterface;

// Confirmation of the list menu "mark feed read"
final class ConfirmMarkFeedReadListener implements DialogInterface.OnClickListener
{
	private BaseFeedItemActivity activity;

	ConfirmMarkFeedReadListener(BaseFeedItemActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			new MarkListReadTask(activity).execute();
		}
	}
}
