/*
 * Starts the activity's search when the attached view is clicked by calling onSearchRequested and
 * ignoring its result.
 */
package com.wellaren.mobile.base.activity;

import android.view.View;

final class ItemListSearchClickListener implements View.OnClickListener {
    private BaseFeedItemActivity activity;

    ItemListSearchClickListener(BaseFeedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onSearchRequested();
    }
}
