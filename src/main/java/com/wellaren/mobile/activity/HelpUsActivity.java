/*
 * Shows a help-us screen whose text links can be tapped, with a rate button and a get-pro button.
 * Each button is wired to a listener built with this activity. The screen records a page view and
 * reapplies the theme on resume and on configuration change.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;

import point.cours.R;

public class HelpUsActivity extends Activity {
	ApplicationContext appContext;	
    private View.OnClickListener rateUsClickListener = new MarketRateClickListener(this);
    private View.OnClickListener proClickListener = new ProClickListener(this);

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Window window = getWindow();
		// The feature must be requested before setContentView, while the heart icon can only be
		// set after it.
		window.requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.helpus);
		window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.heart);
		// getApplication() is cast to ApplicationContext, the same type the other screens reach
		// through getApplicationContext().
		appContext = (ApplicationContext) this.getApplication();
        setTitle(getResources().getString(R.string.help_us));

        TextView helpUsContent = (TextView) findViewById(R.id.help_us_content);
        // Without LinkMovementMethod, links in the content text would render but not respond to
        // taps.
        helpUsContent.setMovementMethod(LinkMovementMethod.getInstance());

        Button rateUsButton = (Button) findViewById(R.id.helpus_rateus);
        rateUsButton.setOnClickListener(rateUsClickListener);
        Button getProButton = (Button) findViewById(R.id.helpus_getpro);
        getProButton.setOnClickListener(proClickListener);


		// Track
		appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "HelpUsActivity");
		
	}
	
	

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();				
	}
}
