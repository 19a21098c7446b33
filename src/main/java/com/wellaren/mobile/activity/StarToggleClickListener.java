/*
 * Flips the star of the current feed item and changes the title bar star button icon to match.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.ImageButton;

import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class StarToggleClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    StarToggleClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The icon is picked from the star state before toggleStar runs, so a starred item
            // shows the off icon ahead of the change.
            ImageButton toggleBtn = (ImageButton) activity.findViewById(R.id.title_button_star);
            if (activity.feedItem.getIsStar()) {
                toggleBtn.setImageResource(R.drawable.ic_bar_star_off);
            } else {
                toggleBtn.setImageResource(R.drawable.ic_bar_star_on);
            }
            this.activity.toggleStar(activity.feedItem);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
