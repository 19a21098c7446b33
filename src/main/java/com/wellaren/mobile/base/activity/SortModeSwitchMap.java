package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.context.FeedItemSortMode;
import com.wellaren.mobile.context.FeedSortMode;

final class SortModeSwitchMap
{

    static final int $SwitchMap$com$wellaren$mobile$context$FeedSortMode[] = new int[FeedSortMode.values().length];
    static final int $SwitchMap$com$wellaren$mobile$context$FeedItemSortMode[];

    static 
    {
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedSortMode[FeedSortMode.ReadFirst.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedSortMode[FeedSortMode.UnreadFirst.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedSortMode[FeedSortMode.Title.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedSortMode[FeedSortMode.UserDefined.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        $SwitchMap$com$wellaren$mobile$context$FeedItemSortMode = new int[FeedItemSortMode.values().length];
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedItemSortMode[FeedItemSortMode.PubDateAscending.ordinal()] = 1;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedItemSortMode[FeedItemSortMode.PubDateDescending.ordinal()] = 2;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedItemSortMode[FeedItemSortMode.ReadFirst.ordinal()] = 3;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedItemSortMode[FeedItemSortMode.UnreadFirst.ordinal()] = 4;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedItemSortMode[FeedItemSortMode.Title.ordinal()] = 5;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$com$wellaren$mobile$context$FeedItemSortMode[FeedItemSortMode.UserDefined.ordinal()] = 6;
        }
        catch (NoSuchFieldError nosuchfielderror) { }
    }
}
