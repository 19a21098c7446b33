/*
 * Opens PlayListActivity from the feed item detail screen when tapped. Unlike most listeners here,
 * a failure to start it is not caught.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.view.View;

final class OpenPlayListClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    OpenPlayListClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, PlayListActivity.class);
        this.activity.startActivity(intent);
    }
}
