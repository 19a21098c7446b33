package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class DetailMarkClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    DetailMarkClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        try {
            FeedItemDetailActivity.openInstapaper(activity);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }

}
