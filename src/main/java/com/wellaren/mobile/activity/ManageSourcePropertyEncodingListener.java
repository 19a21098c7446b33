/*
 * Copies the encoding picked in a spinner into the activity's encoding field.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class ManageSourcePropertyEncodingListener implements android.widget.AdapterView.OnItemSelectedListener {

    private ManageSourcePropertyActivity activity;

    ManageSourcePropertyEncodingListener(
            ManageSourcePropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // The value comes from encodingValuesAdapter at the same position, so that adapter and the
        // spinner must share order.
        String selection = (String) this.activity.encodingValuesAdapter.getItem(position);
        this.activity.encoding = selection;
    }

    /**
     * No selection leaves encoding unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
