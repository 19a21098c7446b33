/*
 * Handles a click on a source row's checkbox. It copies the box's state into the feed's checked
 * flag, shows the icon only while checked, and saves the feed on every click.
 */
package com.wellaren.mobile.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.wellaren.mobile.model.SourceItem;

final class FeedToggleListener implements View.OnClickListener {
    private ManageSourceAdapter owner;
    private SourceItem feed;
    private CheckBox checkBox;
    private ImageView iconView;

    FeedToggleListener(ManageSourceAdapter owner, SourceItem feed, CheckBox checkBox, ImageView iconView) {
        this.owner = owner;
        this.feed = feed;
        this.checkBox = checkBox;
        this.iconView = iconView;
    }

    @Override
    public final void onClick(View view) {
        // When onClick runs, the CheckBox has already toggled itself, so isChecked gives the new
        // state.
        feed.checked = checkBox.isChecked();
        checkBox.setChecked(feed.checked);
        if (feed.checked) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
        // Persists immediately through the owning adapter's data manager; there is no batching or
        // undo.
        owner.appContext.dataManager.saveSourceItem(feed);
    }
}
