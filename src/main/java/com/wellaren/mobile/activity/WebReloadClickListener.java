/*
 * Reloads the current page of the activity's web view when tapped, with no error handling of its
 * own.
 */
package com.wellaren.mobile.activity;

import android.view.View;

final class WebReloadClickListener implements View.OnClickListener {
    private WebActivity activity;

    WebReloadClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.webView.reload();
    }
}
