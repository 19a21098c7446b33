/*
 * Starts MarkListReadTask on the list activity only when the positive button is pressed; the task
 * gets no arguments and works from the activity.
 */
package com.wellaren.mobile.base.activity;

import android.content.DialogInterface;

// Confirmation of the list menu "mark all read"
final class ConfirmMarkAllReadListener implements DialogInterface.OnClickListener
{
	private BaseFeedItemActivity activity;

	ConfirmMarkAllReadListener(BaseFeedItemActivity activity)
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
