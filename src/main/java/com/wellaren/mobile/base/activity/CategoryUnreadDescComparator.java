/*
 * Orders Category objects by descending unread count, placing any category with a negative id
 * ahead of the rest.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Category;

import java.util.Comparator;

final class CategoryUnreadDescComparator
    implements Comparator
{

    private BaseFeedActivity activity;

    CategoryUnreadDescComparator(BaseFeedActivity baseFeedActivity)
    {
        activity = baseFeedActivity;
    }

    @Override
    public final int compare(Object _f1, Object _f2)
    {
        Category c1 = (Category)_f1;
        Category c2 = (Category)_f2;
        // This is c2 minus c1: unread 5 against 2 gives 3, so c2 sorts first.
        int result = (int)(c2.getUnreadCount() - c1.getUnreadCount());
        if (c2.getCategoryId() < 0L)
            result = 1;
        else
        if (c1.getCategoryId() < 0L)
            result = -1;
        return result;
    }
}
