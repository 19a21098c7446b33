/*
 * Shows feeds in checkable rows, with the title or the link as text, and ticks each row whose feed
 * is marked selected. The public constructor uses the platform multiple-choice row. The
 * package-private constructor lets a subclass pass another row layout, which must hold a
 * CheckedTextView with id android.R.id.text1. Binding errors are logged and the view is still
 * returned.
 */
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

// The feeds to pick into a category; a ticked row is a feed marked selected (ManageCategoryPickerItemClickListener)
public class FeedPickerAdapter extends ArrayAdapter {

	/**
	 * Kept because getView inflates the row itself instead of relying on ArrayAdapter's default
	 * binding.
	 */
	private final int rowLayout;

	public FeedPickerAdapter(Context context, List<Feed> feeds) {
		this(context, feeds, android.R.layout.simple_list_item_multiple_choice);
	}

	FeedPickerAdapter(Context context, List<Feed> feeds, int rowLayout) {
		super(context, rowLayout, feeds);
		this.rowLayout = rowLayout;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		try {
			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
			}
			Feed feed = (Feed) getItem(position);
			// If rowLayout has no CheckedTextView under text1, this cast throws; the catch below
			// logs it.
			CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
			if (feed.getTitle() != null && feed.getTitle().trim().length() > 0) {
				text.setText(feed.getTitle());
			} else {
				text.setText(feed.getLink());
			}
			// The tick is set from the model on every bind, so a recycled row does not keep the
			// previous feed's check.
			text.setChecked(feed.getIsSelected());
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
		return view;
	}
}
