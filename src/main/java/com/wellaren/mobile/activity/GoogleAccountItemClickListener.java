/*
 * Handles a tap in the account list by returning the chosen account's name to the caller and
 * closing the picker.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.core.GoogleAccount;

final class GoogleAccountItemClickListener implements AdapterView.OnItemClickListener {

    GoogleAccountItemClickListener(GoogleAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The tapped position indexes the adapter directly, so list rows and adapter items must
        // stay in the same order.
        GoogleAccount googleAccount = (GoogleAccount) this.activity.accountAdapter.getItem(position);
        Intent intent = new Intent();
        // The caller reads the name from the "ACCOUNT" extra when the result is RESULT_OK.
        intent.putExtra("ACCOUNT", googleAccount.accountName);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }

    private GoogleAccountActivity activity;
}
