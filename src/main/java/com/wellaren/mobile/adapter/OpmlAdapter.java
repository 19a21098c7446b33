/*
 * Binds each FeedEditRequest to a row with a title, a URL and a checkbox, reusing recycled views.
 * The checkbox mirrors request.isChecked(), and taps go to an ItemCheckListener built for that
 * request. Binding errors are logged and the view is still returned.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.FeedEditRequest;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

// The feeds of an OPML file in ManageSourceOpmlActivity, ticked when subscribed
public final class OpmlAdapter extends ArrayAdapter {
	ApplicationContext appContext;

	public OpmlAdapter(Context context, List requests) {
		// The layout named here must contain the generic title, link and check ids that getView
		// looks up.
		super(context, R.layout.manage_source_google_reader_item, requests);
		this.appContext = (ApplicationContext) context.getApplicationContext();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		try {
			if (v == null) {
				v = LayoutInflater.from(getContext()).inflate(R.layout.manage_source_google_reader_item, parent, false);
			}
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView link = (TextView) v.findViewById(R.id.link);
			CheckBox check = (CheckBox) v.findViewById(R.id.check);
			FeedEditRequest request = (FeedEditRequest) getItem(position);

			title.setText(request.getTitle());
			link.setText(request.getUrl());
			check.setChecked(request.isChecked());
			// The listener is replaced on each bind so a recycled row acts on the request it
			// currently shows.
			check.setOnClickListener(new ItemCheckListener(this, request, check));
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
		return v;
	}
}
