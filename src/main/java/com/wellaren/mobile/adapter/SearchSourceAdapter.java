/*
 * Lists ItemInfo search results as rows with title, url, a second text line and a subscribed
 * checkbox. Each bind attaches a SearchSourceCheckListener that saves checkbox changes.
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
import com.wellaren.mobile.model.ItemInfo;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

public final class SearchSourceAdapter extends ArrayAdapter {
	private List results;
    /**
     * Package-visible so SearchSourceCheckListener can reach the data manager through this
     * adapter.
     */
    ApplicationContext appContext;

	public SearchSourceAdapter(Context context, List results) {
        super(context, R.layout.manage_source_search, results);
		this.results = results;
		this.appContext = (ApplicationContext) context.getApplicationContext();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;

		try {
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.manage_source_search_item, null);
            }

            TextView title = (TextView) v.findViewById(R.id.title);
            TextView link = (TextView) v.findViewById(R.id.link);
            TextView desc = (TextView) v.findViewById(R.id.desc);
            CheckBox check = (CheckBox) v.findViewById(R.id.check);
            // Reads the list handed to the constructor, the same one backing the ArrayAdapter.
            ItemInfo iteminfo = (ItemInfo) results.get(position);

            title.setText(iteminfo.title);
            link.setText(iteminfo.url);
            desc.setText(iteminfo.favicon);
            check.setChecked(iteminfo.subscribed);
            // A fresh listener per bind keeps a reused checkbox tied to the result now shown
            // rather than to the previous one.
            check.setOnClickListener(new SearchSourceCheckListener(this, iteminfo, check));
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }

		return v;
	}
}
