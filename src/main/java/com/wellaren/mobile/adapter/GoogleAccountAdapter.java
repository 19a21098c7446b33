/*
 * Shows each GoogleAccount as a single-line platform row holding its account name.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.wellaren.mobile.core.GoogleAccount;

import java.util.List;

// The Google accounts of the device in GoogleAccountActivity
public final class GoogleAccountAdapter extends ArrayAdapter {

	public GoogleAccountAdapter(Context context, List accounts) {
		super(context, android.R.layout.simple_list_item_1, accounts);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// super inflates or recycles the simple_list_item_1 row, whose root is a TextView, and
		// fills it with toString(). The next line overwrites that text with the account name.
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setText(((GoogleAccount) getItem(position)).accountName);
		return v;
	}
}
