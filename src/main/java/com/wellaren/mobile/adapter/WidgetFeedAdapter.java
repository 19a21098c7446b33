package com.wellaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

// The feeds a widget can show; the chosen one is the feed marked selected (WidgetFeedSelectListener)
public final class WidgetFeedAdapter extends ArrayAdapter {

	public WidgetFeedAdapter(Context context, List<Feed> feeds) {
		super(context, android.R.layout.simple_list_item_single_choice, feeds);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
			}
			Feed feed = (Feed) getItem(position);
			CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
			if (feed.getTitle() != null && feed.getTitle().trim().length() > 0) {
				text.setText(feed.getTitle());
			} else {
				text.setText(feed.getLink());
			}
			text.setChecked(feed.getIsSelected());
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
		return view;
	}
}
