package com.wellaren.mobile.activity;

import android.view.View;

final class ShareMenuClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    ShareMenuClickListener(FeedItemDetailActivity paramString) {
        this.activity = paramString;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.shareLink(this.activity.feedItem);
    }
}
