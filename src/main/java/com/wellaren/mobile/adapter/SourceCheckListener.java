/*
 * Handles a click on a reader subscription's checkbox. It stores the box's new state with
 * setSubscribed and saves the subscription through the adapter's data manager.
 */
package com.wellaren.mobile.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellaren.mobile.reader.ReaderSubscription;

final class SourceCheckListener implements View.OnClickListener {
    private ReaderSubscription source;
    private GoogleReaderSourceAdapter adapter;
    private CheckBox checkBox;

    SourceCheckListener(GoogleReaderSourceAdapter adapter, ReaderSubscription source, CheckBox checkBox) {
        this.adapter = adapter;
        this.source = source;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        source.setSubscribed(checkBox.isChecked());
        // The box is set from what the subscription reports after the update, so it shows the
        // stored state rather than just the clicked one.
        checkBox.setChecked(source.isSubscribed());
        adapter.appContext.dataManager.saveReaderSubscription(source);
    }
}
