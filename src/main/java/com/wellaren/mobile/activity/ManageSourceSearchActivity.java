/*
 * Search screen for adding a feed, with a query field, a search button and a results list with an
 * empty-state view. The search button's listener gets this activity and the query field.
 * onRequestStarted and onRequestFinished keep a count of pending requests in pendingRequests and
 * show the title-bar progress indicator while that count is above zero.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.mobile.adapter.SearchSourceAdapter;
import com.wellaren.mobile.context.ApplicationContext;

import point.cours.R;

public class ManageSourceSearchActivity extends Activity {
    SearchSourceAdapter listAdapter;
    ApplicationContext appContext;
    ListView resultsList;
    TextView emptyView;
    Button searchButton;
    /**
     * Requests started but not yet finished, changed by the two static methods below.
     */
    int pendingRequests = 0;

    // Hides the progress indicator once no request is pending any more.
    static void onRequestFinished(ManageSourceSearchActivity activity) {
        // A finish with nothing pending would push the count below zero, so it is reset to 0 and
        // the next start counts from 1. With two started and one finished the count is 1 and the
        // indicator stays visible.
        activity.pendingRequests--;
        if (activity.pendingRequests <= 0) {
            activity.setProgressBarIndeterminateVisibility(false);
            activity.pendingRequests = 0;
        }
    }

    static void onRequestStarted(ManageSourceSearchActivity activity) {
        activity.pendingRequests++;
        activity.setProgressBarIndeterminateVisibility(true);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView; the left icon drawable is set
        // once the feature exists.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
		Window window = getWindow(); 
		
        window.requestFeature(Window.FEATURE_LEFT_ICON);
		window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_addmore_default);
		setTitle(R.string.add_feed);
		
        setContentView(R.layout.manage_source_search);
        
    	appContext = (ApplicationContext) this.getApplicationContext();
    	resultsList = (ListView) findViewById(R.id.list);
    	emptyView = (TextView) findViewById(R.id.empty);
    	// The list starts visible and the empty view hidden.
    	resultsList.setVisibility(View.VISIBLE);
    	emptyView.setVisibility(View.GONE);
    	
    	final AutoCompleteTextView queryTextView = (AutoCompleteTextView) findViewById(R.id.query);
    	
        this.searchButton = (Button) findViewById(R.id.search_button);    	
    	            
    	searchButton.setOnClickListener(new SearchClickListener(this, queryTextView));       
    	    	
        appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "ManageSourceSearchActivity");
    }

    
}
