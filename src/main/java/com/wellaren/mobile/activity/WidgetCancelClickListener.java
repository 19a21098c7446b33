/*
 * Closes the widget configuration screen: it sets RESULT_CANCELED with no app-widget id extra and
 * finishes, without saving any Widget record.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.view.View;

final class WidgetCancelClickListener implements View.OnClickListener {
    private WidgetConfigureActivity widgetConfigureActivity;

	WidgetCancelClickListener(WidgetConfigureActivity widgetConfigureActivity) {
		this.widgetConfigureActivity = widgetConfigureActivity;
	}

	@Override
	public final void onClick(View v) {
        // When the button is clicked, close ourselves
		widgetConfigureActivity.setResult(Activity.RESULT_CANCELED);
		widgetConfigureActivity.finish();
	}        
};
