package com.wellaren.mobile.adapter;

import android.content.Context;

import com.wellaren.mobile.data.Feed;

import java.util.List;

// The feeds a widget can show; the chosen one is the feed marked selected (WidgetFeedSelectListener)
public final class WidgetFeedAdapter extends FeedPickerAdapter {

	public WidgetFeedAdapter(Context context, List<Feed> feeds) {
		super(context, feeds, android.R.layout.simple_list_item_single_choice);
	}
}
