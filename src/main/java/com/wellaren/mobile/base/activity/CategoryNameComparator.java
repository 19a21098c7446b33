/*
 * Orders Category objects by name in natural String order, placing any category with a negative id
 * ahead of the rest.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Category;

import java.util.Comparator;

final class CategoryNameComparator
    implements Comparator
{

    private BaseFeedActivity activity;

    CategoryNameComparator(BaseFeedActivity baseFeedActivity)
    {
        activity = baseFeedActivity;
    }

    @Override
    public final int compare(Object _f1, Object _f2)
    {
        Category c1 = (Category)_f1;
        Category c2 = (Category)_f2;
        int result = 0;
        // Returning 1 puts c2 first, so a negative id outranks the name test.
        if (c2.getCategoryId() < 0L)
            result = 1;
        else
        if (c1.getCategoryId() < 0L)
            result = -1;
        else
        if (c2.getName() != null && c1.getName() != null)
            result = String.valueOf(c1.getName()).compareTo(c2.getName());
        // Zero when either name is null.
        return result;
    }
}
