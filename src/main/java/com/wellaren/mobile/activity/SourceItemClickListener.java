/*
 * Opens the property screen for a source when a checked row of the source list is tapped. It
 * passes the source's link as the source_url extra and asks for a result with code 13.
 */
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
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift the positions. With one header, list position 3 maps to adapter index
        // 2, and a tap on the header gives -1, which the bounds check rejects.
        int i = position - this.activity.listView.getHeaderViewsCount();

        if (i < this.activity.sourceAdapter.getCount() && i >= 0
                && ((SourceItem) this.activity.sourceAdapter.getItem(i)).checked) {
            SourceItem item = (SourceItem) this.activity.sourceAdapter.getItem(i);

            Intent intent = new Intent(this.activity, ManageSourcePropertyActivity.class);
            intent.putExtra("source_url", item.link);
            this.activity.startActivityForResult(intent, 13);
        }
    }
}
