package com.wellaren.mobile.activity;

import android.view.MotionEvent;
import android.view.View;

final class WebTouchFocusListener implements View.OnTouchListener {
    private WebActivity activity;

    WebTouchFocusListener(WebActivity paramString) {
        this.activity = paramString;
    }

    @Override
    public final boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
        switch (paramMotionEvent.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!paramView.hasFocus()) {
                    paramView.requestFocus();
                    break;
                }
        }

        return false;
    }
}
