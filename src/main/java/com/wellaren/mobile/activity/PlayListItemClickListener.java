/*
 * Handles a tap on a play-list row, with the activity's listMode deciding what the tap does.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.util2.LogUtils;

final class PlayListItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private PlayListActivity activity;

    PlayListItemClickListener(PlayListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent,
            View v, int position, long id) {
        try {
            // In PlayList mode the position is played; in any other mode the item at that position
            // is added to or removed from the queue.
            if (this.activity.listMode == PlayListMode.PlayList) {
                this.activity.playPosition(position);
            } else {
                FeedItem feedItem = (FeedItem) this.activity.listAdapter.getItem(position);
                this.activity.toggleQueue(feedItem);
            }
            // Refreshes the rows and the title after either branch, so play or queue state shows
            // at once.
            this.activity.listAdapter.notifyDataSetChanged();
            this.activity.updateTitle();
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
