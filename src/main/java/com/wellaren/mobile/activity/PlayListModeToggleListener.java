/*
 * Toggles the play-list screen between PlayList and Podcast mode on each click, swapping the
 * toggle icon and reloading the list.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.ImageView;

import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class PlayListModeToggleListener implements android.view.View.OnClickListener {

	private PlayListActivity activity;
	private ImageView toggleImage;

	PlayListModeToggleListener(PlayListActivity activity, ImageView toggleImage) {
		this.activity = activity;
		this.toggleImage = toggleImage;
	}

	@Override
	public final void onClick(View v) {
		try {
			// Any mode other than PlayList switches to PlayList.
			if (this.activity.listMode == PlayListMode.PlayList) {
				this.activity.listMode = PlayListMode.Podcast;
				this.toggleImage.setImageResource(R.drawable.ic_bar_add_off);
				// The list is reloaded after listMode changes, so the reload uses the new mode.
				this.activity.reloadList();
			} else {
				this.activity.listMode = PlayListMode.PlayList;
				this.toggleImage.setImageResource(R.drawable.ic_bar_add_on);
				this.activity.reloadList();
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

}
