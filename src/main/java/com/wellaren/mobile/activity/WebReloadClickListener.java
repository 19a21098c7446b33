package com.wellaren.mobile.activity;

import android.view.View;

final class WebReloadClickListener implements View.OnClickListener {
    private WebActivity activity;

    WebReloadClickListener(WebActivity paramString) {
        this.activity = paramString;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.webView.reload();
    }
}
