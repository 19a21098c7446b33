/*
 * Opens the play list screen: a click on the attached view starts PlayListActivity from the
 * activity with an intent that carries no extras.
 */
package com.wellaren.mobile.base.activity;

import android.content.Intent;
import android.view.View;

import com.wellaren.mobile.activity.PlayListActivity;

final class ItemListPlayListClickListener implements View.OnClickListener {
    private BaseFeedItemActivity activity;

    ItemListPlayListClickListener(BaseFeedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, PlayListActivity.class);
        activity.startActivity(intent);
    }
}
