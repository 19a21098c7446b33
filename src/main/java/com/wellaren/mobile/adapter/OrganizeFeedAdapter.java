/*
 * Shows each Feed as a single title line in the organize row layout, using the link when the title
 * is null, and reuses recycled views.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellaren.mobile.data.Feed;

import java.util.List;

import point.cours.R;

// The feeds of ManageSourceOrganizeActivity, each with a grabber to drag it
public final class OrganizeFeedAdapter extends ArrayAdapter {

	public OrganizeFeedAdapter(Context context, List feeds) {
		super(context, R.layout.manage_source_organize_item, feeds);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(R.layout.manage_source_organize_item, parent, false);
		}
		Feed feed = (Feed) getItem(position);
		((TextView) v.findViewById(R.id.manage_source_organize_item_title)).setText(feed.getTitle() != null ? feed.getTitle() : feed.getLink());
		return v;
	}
}
