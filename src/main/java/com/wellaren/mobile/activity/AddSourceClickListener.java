/*
 * Starts ManageSourceChoiceActivity from the source management screen and asks for a result, so
 * the reply comes back to the activity under request code 8.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.view.View;

final class AddSourceClickListener implements View.OnClickListener {
    private ManageSourceActivity activity;

    AddSourceClickListener(ManageSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, ManageSourceChoiceActivity.class);
        this.activity.startActivityForResult(intent, 8);
    }
}
