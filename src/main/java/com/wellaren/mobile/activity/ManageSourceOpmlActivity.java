/*
 * Adds feeds from an OPML file or URL. onCreate sets up the list, the empty view, the input box
 * and the Open button, whose click goes to OpenButtonClickListener. The static taskStarted and
 * taskFinished helpers move a pendingTasks counter. That counter drives the title bar's
 * indeterminate progress spinner, which stays visible while any task is still counted.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.mobile.adapter.OpmlAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;

import point.cours.R;

public class ManageSourceOpmlActivity extends Activity {
	ApplicationContext appContext;
	ListView listView;
	OpmlAdapter adapter;
	TextView emptyView;

	Button openButton;
	AutoCompleteTextView opmlInput;

	/**
	 * Number of background tasks in flight; the spinner shows while it is above zero.
	 */
	int pendingTasks = 0;

	// Hides the progress indicator once no background task is pending
	static void taskFinished(ManageSourceOpmlActivity activity) {
		activity.pendingTasks--;
		// Example: two starts then one finish leave 1, and the spinner stays. The second finish
		// reaches 0 and hides it. Extra finish calls are clamped back to 0, so a later start still
		// counts up from zero.
		if (activity.pendingTasks <= 0) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.pendingTasks = 0;
		}
	}

	static void taskStarted(ManageSourceOpmlActivity activity) {
		activity.pendingTasks++;
		activity.setProgressBarIndeterminateVisibility(true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.manage_source_opml);
		window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_addmore_default);

		setTitle(R.string.add_feed);

		appContext = (ApplicationContext) getApplication();
		listView = (ListView) findViewById(R.id.list);

		emptyView = (TextView) findViewById(R.id.empty);
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);

		openButton = (Button) findViewById(R.id.open_button);
		openButton.setOnClickListener(openClickListener);
		opmlInput = (AutoCompleteTextView) findViewById(R.id.opml_file_or_url);

		appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "ManageSourceOpmlActivity");
	}

	private OnClickListener openClickListener = new OpenButtonClickListener(this);

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}
}
