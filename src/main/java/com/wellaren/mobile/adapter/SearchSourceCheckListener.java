/*
 * Handles a click on a search result's checkbox. It copies the box's new state into the result's
 * subscribed flag and saves the result through the owning adapter's data manager.
 */
package com.wellaren.mobile.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellaren.mobile.model.ItemInfo;

final class SearchSourceCheckListener implements View.OnClickListener {
    private SearchSourceAdapter owner;
    private ItemInfo result;
    private CheckBox checkBox;

    SearchSourceCheckListener(SearchSourceAdapter owner, ItemInfo result, CheckBox checkBox) {
        this.owner = owner;
        this.result = result;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        result.subscribed = checkBox.isChecked();
        checkBox.setChecked(result.subscribed);
        // The save happens on every click, so ticking and then unticking stores the result twice.
        owner.appContext.dataManager.saveItemInfo(result);
    }
}
