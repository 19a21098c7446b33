/*
 * Cancel button handler that closes the source-property screen with RESULT_CANCELED.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.view.View;

final class ManageSourcePropertyCancelListener implements View.OnClickListener {

    private ManageSourcePropertyActivity activity;

    ManageSourcePropertyCancelListener(ManageSourcePropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The result is set before finish so the caller sees a cancel.
        this.activity.setResult(Activity.RESULT_CANCELED);
        this.activity.finish();
    }

}
