package com.wellaren.mobile.activity;

import android.view.View;

import com.wellaren.mobile.util2.LogUtils;

final class FeedItemHideClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;

    FeedItemHideClickListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        try {
            this.activity.showPrevious();
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
