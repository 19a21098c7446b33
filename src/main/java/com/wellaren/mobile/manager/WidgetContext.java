package com.wellaren.mobile.manager;

import android.content.Context;

// What UpdateWidgetsTask needs to refresh the home-screen widgets after an update
final class WidgetContext {

	Context context;

	WidgetContext(Context context) {
		this.context = context;
	}
}
