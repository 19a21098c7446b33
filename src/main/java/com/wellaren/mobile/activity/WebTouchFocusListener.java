/*
 * Gives the touched view focus on press or release if it lacks it. It returns false, so the view
 * still handles the touch itself.
 */
package com.wellaren.mobile.activity;

import android.view.MotionEvent;
import android.view.View;

final class WebTouchFocusListener implements View.OnTouchListener {
    private WebActivity activity;

    WebTouchFocusListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN falls through to the ACTION_UP check. When the view already has focus,
        // control simply leaves the switch.
        switch (event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                if (!view.hasFocus()) {
                    view.requestFocus();
                    break;
                }
        }

        return false;
    }
}
