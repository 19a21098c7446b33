/*
 * Loads the Google Reader sources for the account passed in the "ACCOUNT" extra, using a
 * GoogleReaderLoadTask started in onCreate, and offers a select-all button. taskStarted and
 * taskFinished share the pendingTasks counter, so the title-bar progress indicator stays on while
 * any counted task is running. Each start should be paired with a finish.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaren.mobile.adapter.GoogleReaderSourceAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.manager.ThemeHelper;

import java.util.List;

import point.cours.R;

public class ManageSourceGoogleReaderActivity extends Activity {
	ApplicationContext appContext;
	ListView listView;
	GoogleReaderSourceAdapter adapter;
	TextView emptyView;
	private String account;
	List sources;
	/**
	 * Number of running background tasks; it drives the progress indicator.
	 */
	int pendingTasks = 0;

	// Hides the progress indicator once no background task is pending
	static void taskFinished(ManageSourceGoogleReaderActivity activity) {
		// Clamping to zero keeps an extra finish call from leaving the count negative. Example:
		// two starts give 2, the first finish gives 1 and the indicator stays on, the second gives
		// 0 and it hides.
		activity.pendingTasks--;
		if (activity.pendingTasks <= 0) {
			activity.setProgressBarIndeterminateVisibility(false);
			activity.pendingTasks = 0;
		}
	}

	static void taskStarted(ManageSourceGoogleReaderActivity activity) {
		// Each start shows the indicator, even if it is already showing.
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

		// Both window features are requested before setContentView, and the left-icon drawable is
		// set only after it.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		Window window = getWindow();
		window.requestFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.manage_source_google_reader);
		window.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_addmore_default);

		setTitle(R.string.add_feed);

		Bundle extras = getIntent().getExtras();
		account = extras.getString("ACCOUNT");

		appContext = (ApplicationContext) getApplication();
		listView = (ListView) findViewById(R.id.list);

		emptyView = (TextView) findViewById(R.id.empty);
		// The list starts visible and the empty text starts hidden.
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);

		Button selectAllButton = (Button) findViewById(R.id.select_all);
		selectAllButton.setOnClickListener(selectAllListener);

		GoogleReaderLoadTask task = new GoogleReaderLoadTask(this, account);
		task.execute();

		appContext.tracker.trackPageView(this.getPackageName(), appContext.config.getTrackingId(), "ManageSourceGoogleActivity");
	}

	/**
	 * Created as a field initializer, so it exists before onCreate attaches it to the button.
	 */
	private OnClickListener selectAllListener = new SelectAllClickListener(this);

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}
}
