/*
 * Toggles the stored display mode between grid and list on click, then has the activity apply the
 * new mode and refresh.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;

import com.wellaren.mobile.manager.DisplayMode;

final class ViewModeToggleListener implements View.OnClickListener {
    private BaseFeedItemActivity activity;

    ViewModeToggleListener(BaseFeedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Any mode other than Grid switches to Grid.
        if (activity.applicationContext.preferences.getDisplayMode() == DisplayMode.Grid) {
            activity.applicationContext.preferences.setDisplayMode(DisplayMode.List);
        } else {
            activity.applicationContext.preferences.setDisplayMode(DisplayMode.Grid);
        }

        activity.updateViewMode();
        activity.refresh();
    }
}
