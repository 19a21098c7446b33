/*
 * Gives single-choice feed selection for widget configuration. Tapping a row toggles that feed's
 * flag, every other feed in the adapter is then cleared, and the list is redrawn. At most one feed
 * ends up selected, and tapping the selected feed again leaves none selected.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.data.Feed;

final class WidgetFeedSelectListener implements AdapterView.OnItemClickListener {
    private WidgetConfigureActivity widgetConfigureActivity;

	WidgetFeedSelectListener(WidgetConfigureActivity widgetConfigureActivity) {
		this.widgetConfigureActivity = widgetConfigureActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Feed feed = (Feed)widgetConfigureActivity.widgetAdapter.getItem(position);
		feed.setIsSelected(!feed.getIsSelected());

        int count = widgetConfigureActivity.widgetAdapter.getCount();
        for (int i=0;i<count; i++) {
        	Feed feed2 = (Feed)widgetConfigureActivity.widgetAdapter.getItem(i);
        	if (i!=position) {
        		feed2.setIsSelected(false);
        	}
        }
        
        widgetConfigureActivity.widgetAdapter.notifyDataSetChanged();
	}        
};
