package com.wellaren.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellaren.mobile.activity.IntentHandler;

// Hands the broadcasts sent to the screens (ApplicationContext.uiAction) to the screen that registered it.
public final class Service2UiReceiver extends BroadcastReceiver {

	private IntentHandler handler;

	public Service2UiReceiver(IntentHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		handler.handleIntent(intent);
	}
}
