/*
 * Lets the user type a feed URL to add, prefilled from a "feedurl" extra when one is passed. The
 * add and cancel listeners are built with this activity and attached to the two buttons in
 * onCreate. The theme is reapplied on resume and on configuration changes.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

public class ManageSourceUrlActivity extends Activity {
	ApplicationContext appContext;

	private View.OnClickListener okListener = new SourceUrlAddClickListener(
			this);
	private View.OnClickListener cancelListener = new SourceUrlCancelListener(this);

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow(); 
        // The left icon feature is requested before setContentView, and its drawable is set only
        // after the content view exists.
        window.requestFeature(Window.FEATURE_LEFT_ICON);
        
		setContentView(R.layout.manage_source_url);
		
		window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_addmore_default);
		setTitle(R.string.add_feed);

		appContext = (ApplicationContext) getApplication();
		((Button) findViewById(R.id.manage_source_url_ok)).setOnClickListener(okListener);
		((Button) findViewById(R.id.manage_source_url_cancel)).setOnClickListener(cancelListener);
		

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Any exception while reading the extra or filling the field is logged, not thrown, so
			// the screen still opens.
			try {
				if (extras.containsKey("feedurl")) {
					String url = extras.getString("feedurl");
					EditText edtUrl = (EditText) findViewById(R.id.manage_source_url_url);
					edtUrl.setText(url);
				}
			} catch (Exception e) {
				LogUtils.logError(e);
			}
		}

		// The page view is tracked whether or not a URL was prefilled.
		appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "ManageSourceUrlActivity");

	}

	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}


}
