/*
 * Declares a single callback through which an implementer receives an Intent.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;

public interface IntentHandler {
    public abstract void handleIntent(Intent intent);
}
