/*
 * Dismisses the dialog it is attached to when its button is pressed, and does nothing else.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;

// OK on the first-run information dialog
final class InitDialogListener implements DialogInterface.OnClickListener
{
	private MainActivity activity;

	InitDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
