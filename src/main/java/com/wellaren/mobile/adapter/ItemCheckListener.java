/*
 * Click handler that copies a checkbox's new state into its feed edit request and saves that
 * request through the owning adapter's data manager.
 */
package com.wellaren.mobile.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellaren.mobile.data.FeedEditRequest;

final class ItemCheckListener implements View.OnClickListener {
    private OpmlAdapter owner;
    private FeedEditRequest item;
    private CheckBox checkBox;

    ItemCheckListener(OpmlAdapter owner, FeedEditRequest item, CheckBox checkBox) {
        this.owner = owner;
        this.item = item;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        item.setChecked(checkBox.isChecked());
        // Writing the item's value back makes the box show whatever the item reports after the
        // update.
        checkBox.setChecked(item.isChecked());
        owner.appContext.dataManager.saveFeedEditRequest(item);
    }
}
