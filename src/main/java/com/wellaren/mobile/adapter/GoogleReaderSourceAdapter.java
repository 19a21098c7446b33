/*
 * Lists ReaderSubscription entries as rows with title, link and a checkbox for the subscribed
 * state. Each bind attaches a fresh SourceCheckListener that writes checkbox changes back through
 * the data manager.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.wellaren.mobile.reader.ReaderSubscription;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

public final class GoogleReaderSourceAdapter extends ArrayAdapter {
    /**
     * Package-visible so SourceCheckListener can reach the data manager through this adapter.
     */
    ApplicationContext appContext;
    private List sources;

    public GoogleReaderSourceAdapter(Context context, List sources) {
        super(context, R.layout.manage_source_google_reader, sources);
        this.sources = sources;
        this.appContext = (ApplicationContext) context.getApplicationContext();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        try {
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.manage_source_google_reader_item, null);
            }

            TextView title = (TextView) v.findViewById(R.id.title);
            TextView link = (TextView) v.findViewById(R.id.link);
            CheckBox check = (CheckBox) v.findViewById(R.id.check);
            // Reads from the list given at construction, which is the same list backing the
            // ArrayAdapter.
            ReaderSubscription readerSubscription = (ReaderSubscription) sources.get(position);

            title.setText(readerSubscription.title);
            link.setText(readerSubscription.getLink());
            check.setChecked(readerSubscription.isSubscribed());
            // A new listener replaces the one from the row's previous binding, so a reused
            // checkbox acts on the subscription now shown.
            check.setOnClickListener(new SourceCheckListener(this, readerSubscription, check));
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }

        return v;
    }
}
