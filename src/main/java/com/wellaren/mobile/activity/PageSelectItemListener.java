package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class PageSelectItemListener implements AdapterView.OnItemClickListener {
    private FeedItemDetailActivity activity;

    PageSelectItemListener(FeedItemDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        if (paramInt >= this.activity.appContext.feedItems.size())
            paramInt = this.activity.appContext.feedItems.size() - 1;
        if (paramInt < 0)
            paramInt = 0;
        this.activity.lastSelectedIndex = paramInt;
        this.activity.viewFlow.setSelection(paramInt);
    }
}
