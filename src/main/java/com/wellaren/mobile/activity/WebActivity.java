/*
 * Shows a web page in a WebView that loads the configured web URL, with a title bar whose home and
 * reload buttons get listeners built with this activity. The theme is applied through ThemeHelper
 * on resume and on configuration change. Back moves through the page history first, and refresh
 * requests reload the page. Page progress, load errors and touches go to helper clients and
 * listeners that also receive this activity.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;

import point.cours.R;

public class WebActivity extends Activity implements ActivityRefreshListener {

	ApplicationContext appContext;
	WebView webView;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appContext = (ApplicationContext) getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		// Any exception in the setup below is caught and dropped, so later steps may be skipped
		// and webView can remain null.
		try {
			ImageView titleIcon = (ImageView) findViewById(R.id.title_icon);
			titleIcon.setImageResource(R.drawable.tab_web);

			TextView titleText = (TextView) findViewById(R.id.title_text);
			titleText.setText(getString(R.string.tab_web));

			webView = (WebView) findViewById(R.id.webactivity_webview);

			// JavaScript, zoom with built-in controls and the wide viewport are all switched on
			// before the first URL is loaded.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webView.setWebChromeClient(new WebProgressChromeClient(this));
			webView.setWebViewClient(new WebErrorViewClient(this));
			webView.requestFocus(View.FOCUS_DOWN);
			webView.setOnTouchListener(new WebTouchFocusListener(this));
			webView.loadUrl(appContext.config.getWebUrl());

			ImageView homeButton = (ImageView) findViewById(R.id.title_button_home);
			homeButton.setOnClickListener(new WebHomeClickListener(this));

			ImageView reloadButton = (ImageView) findViewById(R.id.title_button_refresh);
			reloadButton.setOnClickListener(new WebReloadClickListener(this));

			// Report that the activity is used
			this.appContext.tracker.trackPageView(getPackageName(), appContext.config.getTrackingId(), "WebActivity");

		} catch (Exception ex) {

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView history, and only when there is no earlier page
		// does the default handling run.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// As a tab it is refreshed like the others (MainActivity casts the current tab)
	@Override
	public void reloadSettings() {
	}

	@Override
	public void refresh() {
		// The check is needed because webView stays null if setup failed before the view was
		// found.
		if (webView != null) webView.reload();
	}

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}
}
