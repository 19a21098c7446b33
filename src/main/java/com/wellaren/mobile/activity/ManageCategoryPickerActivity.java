/*
 * Reads the category id passed in the "categoryid" extra, marks each stored feed in that category
 * as selected, and lists all feeds with that flag through a FeedPickerAdapter. Item taps go to
 * ManageCategoryPickerItemClickListener, and the OK and Cancel buttons go to the save and cancel
 * listeners; all three hold this activity. If the extra is absent or unreadable, the activity
 * shows an error toast and finishes with result -1.
 */
package com.wellaren.mobile.activity;

import android.app.ListActivity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.wellaren.mobile.adapter.FeedPickerAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.manager.ThemeHelper;

import java.util.List;

import point.cours.R;

public class ManageCategoryPickerActivity extends ListActivity {

	ApplicationContext appContext;
	FeedPickerAdapter categoryAdapter;

	/**
	 * Category whose feeds start out selected; it stays 0 until the extra is read.
	 */
	long categoryId;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.category_picker);

		appContext = (ApplicationContext) getApplication();

		// A null extras bundle makes containsKey throw, so it ends up in the catch with the same
		// toast and result -1 as a missing key.
		try {
			// Get categoryId from Intent extras
			Bundle extras = getIntent().getExtras();
			if (extras.containsKey("categoryid")) {
				categoryId = getIntent().getExtras().getLong("categoryid");
			} else {
				Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
				setResult(-1);
				finish();
			}
		} catch (Exception e) {
			Toast.makeText(this, R.string.standard_error_message, Toast.LENGTH_LONG).show();
			setResult(-1);
			finish();
		}

		// The selected flag is set on the Feed objects in this list, and this same list is handed
		// to the adapter below, so the adapter shows the preselection.
		List<Feed> feeds = appContext.dataManager.getFeeds();
		for (Feed feed : feeds) {
			if (feed.getCategoryId() == categoryId) {
				feed.setIsSelected(true);
			}
		}
		getListView().setOnItemClickListener(new ManageCategoryPickerItemClickListener(this));

		// Set event handler
		Button okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(okListener);

		Button cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(cancelListener);

		categoryAdapter = new FeedPickerAdapter(this, feeds);
		setListAdapter(categoryAdapter);
	}

	/**
	 * Field initializers run before onCreate, so both listeners already exist when onCreate
	 * attaches them.
	 */
	private OnClickListener okListener = new ManageCategoryPickerSaveListener(this);

	private OnClickListener cancelListener = new ManageCategoryPickerCancelListener(this);

	@Override
	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}

}
