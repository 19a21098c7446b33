package com.wellaren.mobile.base.activity;

import android.view.View;

final class SearchClickListener2 implements View.OnClickListener {
    private BaseFeedItemActivity activity;

    SearchClickListener2(BaseFeedItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onSearchRequested();
    }
}
