/*
 * Loads the home web address from the app's config into the activity's web view when tapped.
 */
package com.wellaren.mobile.activity;

import android.view.View;

final class WebHomeClickListener implements View.OnClickListener {
    private WebActivity activity;

    WebHomeClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.webView.loadUrl(this.activity.appContext.config.getWebUrl());
    }
}
