/*
 * Binds each SourceItem to a row with an icon, a title, a link and a checkbox, reusing recycled
 * views. The checkbox state and the icon's visibility both come from source.checked. Taps go to a
 * FeedToggleListener built from the adapter, the item and both widgets. Exceptions during binding
 * are logged and the view is still returned.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.model.SourceItem;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

// The subscription list of ManageSourceActivity: one row per source, ticked when subscribed
public final class ManageSourceAdapter extends ArrayAdapter {
	ApplicationContext appContext;

	public ManageSourceAdapter(Context context, List sources) {
		super(context, R.layout.manage_source_item, sources);
		this.appContext = (ApplicationContext) context.getApplicationContext();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {
			if (v == null) {
				v = LayoutInflater.from(getContext()).inflate(R.layout.manage_source_item, parent, false);
			}
			ImageView icon = (ImageView) v.findViewById(R.id.manage_source_item_icon);
			TextView title = (TextView) v.findViewById(R.id.manage_source_item_title);
			TextView link = (TextView) v.findViewById(R.id.manage_source_item_link);
			CheckBox check = (CheckBox) v.findViewById(R.id.manage_source_item_check);
			SourceItem source = (SourceItem) getItem(position);

			// Only a null title falls back to the link; an empty title is shown as it is.
			title.setText(source.title != null ? source.title : source.link);
			link.setText(source.link);
			check.setChecked(source.checked);
			// The icon is shown only for checked sources and takes no space otherwise.
			icon.setVisibility(source.checked ? View.VISIBLE : View.GONE);
			// A new listener replaces the old one on every bind, so a recycled row's checkbox acts
			// on the source it now shows.
			check.setOnClickListener(new FeedToggleListener(this, source, check, icon));
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
		return v;
	}
}
