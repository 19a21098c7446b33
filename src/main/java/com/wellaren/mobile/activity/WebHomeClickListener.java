package com.wellaren.mobile.activity;

import android.view.View;

final class WebHomeClickListener implements View.OnClickListener {
    private WebActivity activity;

    WebHomeClickListener(WebActivity paramString) {
        this.activity = paramString;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.webView.loadUrl(this.activity.appContext.config.getWebUrl());
    }
}
