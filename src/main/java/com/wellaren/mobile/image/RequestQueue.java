/*
 * Keeps pending image requests on a stack, and cancel drops every queued request aimed at one
 * view.
 */
package com.wellaren.mobile.image;

import android.widget.ImageView;

import com.wellaren.mobile.util2.LogUtils;

import java.util.Iterator;
import java.util.Stack;

final class RequestQueue {
    Stack stack;

    private ImageLoader loader;

    RequestQueue(ImageLoader loader) {
        this.loader = loader;
        stack = new Stack();
    }

    public final void cancel(ImageView view) {
        try {
            Iterator it = stack.iterator();
            while (it.hasNext()) {
                ImageRequest ir = (ImageRequest) it.next();
                // Views are compared by identity, so only requests for that exact instance go; an
                // exception stops the pass and is only logged.
                if (ir.view == view)
                    it.remove();
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
