/*
 * Sorts feeds ascending by their order value.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Feed;

import java.util.Comparator;

final class FeedOrderComparator
    implements Comparator
{

    private BaseFeedActivity activity;

    FeedOrderComparator(BaseFeedActivity baseFeedActivity)
    {
        activity = baseFeedActivity;
    }

    @Override
    public final int compare(Object _f1, Object _f2)
    {
        Feed f1 = (Feed)_f1;
        Feed f2 = (Feed)_f2;
        // The difference is negative when f1 comes first; for example, orders 7 and 3 give 4, so
        // f2 comes first.
        return f1.getOrder() - f2.getOrder();
    }
}
