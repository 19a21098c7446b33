package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.context.CategorySortMode;
import com.wellaren.mobile.context.FeedSortMode;

final class SortModeSwitchMap
{

    /**
     * Indexed by CategorySortMode ordinal, each entry holds a fixed case number from 1 to 4 that
     * does not depend on declaration order. Entries left unset stay 0.
     */
    static final int categorySortModeCases[] = new int[CategorySortMode.values().length];
    /**
     * This table works the same way for FeedSortMode, with case numbers 1 to 6. For example, the
     * slot at Title's ordinal holds 5.
     */
    static final int feedSortModeCases[];

    static 
    {
        // Each entry has its own try, so a missing constant raises NoSuchFieldError for that one
        // entry only. That entry stays 0, and every other entry is still filled.
        try
        {
            categorySortModeCases[CategorySortMode.ReadFirst.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            categorySortModeCases[CategorySortMode.UnreadFirst.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            categorySortModeCases[CategorySortMode.Title.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            categorySortModeCases[CategorySortMode.UserDefined.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        // The feed table is sized from the current FeedSortMode values, so every ordinal has a
        // slot.
        feedSortModeCases = new int[FeedSortMode.values().length];
        try
        {
            feedSortModeCases[FeedSortMode.PubDateAscending.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            feedSortModeCases[FeedSortMode.PubDateDescending.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            feedSortModeCases[FeedSortMode.ReadFirst.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            feedSortModeCases[FeedSortMode.UnreadFirst.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            feedSortModeCases[FeedSortMode.Title.ordinal()] = 5;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            feedSortModeCases[FeedSortMode.UserDefined.ordinal()] = 6;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
    }
}
