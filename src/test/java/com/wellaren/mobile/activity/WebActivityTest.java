/*
 * Starts the main activity, shows the Web tab through the shared test helpers, and reads the page
 * URL from the application's config. Robolectric's WebView shadow records the last loaded URL, so
 * the test can check the first load and the home button's reload without any network.
 */
package com.wellaren.mobile.activity;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.wellaren.mobile.context.ApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import point.cours.R;

/** The Web tab loads the configured page, and its home button goes back to it. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

	@Test
	public void webTabLoadsConfiguredUrl() {
		WebActivity activity = (WebActivity) show(start(), WebActivity.class);
		String url = ((ApplicationContext) activity.getApplication()).config.getWebUrl();
		assertNotNull(url);

		WebView webView = (WebView) activity.findViewById(R.id.webactivity_webview);
		// The tab must have loaded the configured URL by the time show() returns.
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());

		// Any URL other than the configured one works here; it only has to differ so that the home
		// click has something to undo.
		webView.loadUrl("http://127.0.0.1/elsewhere");
		activity.findViewById(R.id.title_button_home).performClick();
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
	}
}
