package com.wellaren.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.model.SourceItem;

final class SourceItemClickListener implements AdapterView.OnItemClickListener {
    private ManageSourceActivity activity;

    SourceItemClickListener(ManageSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        int i = paramInt - this.activity.listView.getHeaderViewsCount();

        if (i < this.activity.sourceAdapter.getCount() && i >= 0
                && ((SourceItem) this.activity.sourceAdapter.getItem(i)).checked) {
            SourceItem item = (SourceItem) this.activity.sourceAdapter.getItem(i);

            Intent localIntent = new Intent(this.activity, ManageSourcePropertyActivity.class);
            localIntent.putExtra("source_url", item.link);
            this.activity.startActivityForResult(localIntent, 13);
        }
    }
}
