package com.wellaren.mobile.base.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

final class FeedClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    private BaseFeedActivity activity;

    FeedClickListener(BaseFeedActivity baseFeedActivity)
    {
        activity = baseFeedActivity;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        try {
            Feed f = (Feed)adapterview.getItemAtPosition(i);
            BaseFeedActivity.openFeed(activity, f);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }
}
