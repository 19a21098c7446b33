/*
 * Shows the license layout, writes a debug log line on creation, and records a page view using the
 * tracking id from the app config.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.wellaren.mobile.context.ApplicationContext;

import point.cours.R;

public class LicenseActivity extends Activity {
    private ApplicationContext appContext;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("wellaren", "License -> onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.license);
            
        // Create reference
        appContext = (ApplicationContext)this.getApplicationContext();
        
        // Track
        appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "LicenseActivity");
    }   
        
}
