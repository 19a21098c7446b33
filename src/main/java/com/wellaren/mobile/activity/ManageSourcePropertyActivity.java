/*
 * Shows and edits the properties of one feed, found by the link passed in the "source_url" extra.
 * onCreate looks the feed up through the data manager and closes the screen when the extra or the
 * feed is missing. Otherwise it fills the title, URL, download and update check boxes, the
 * credentials and two spinners from the feed. The chosen encoding and category go in the
 * package-visible fields encoding and categoryId, beside encodingValuesAdapter and categories. The
 * listeners built with this activity can reach those fields. The theme is reapplied on each resume
 * and configuration change.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.manager.ThemeHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import point.cours.R;

public class ManageSourcePropertyActivity extends Activity {
	ApplicationContext appContext;
	/**
	 * Both listeners are built when the instance is constructed, before onCreate, and are attached
	 * to the buttons only once onCreate has found them.
	 */
	private View.OnClickListener okListener = new ManageSourcePropertySaveListener(this);
	private View.OnClickListener cancelListener = new ManageSourcePropertyCancelListener(this);

	/**
	 * encodingAdapter holds the names shown in the spinner and encodingValuesAdapter holds the
	 * values at the same positions, so position i in one matches position i in the other.
	 */
	private ArrayAdapter encodingAdapter;
	ArrayAdapter encodingValuesAdapter;
	String encoding;
	Feed feed;
	Long categoryId;
	List categories;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The left icon feature has to be requested before setContentView, and its drawable can
		// only be set after it.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.manage_source_property);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_info);
		setTitle(R.string.properties);

		appContext = (ApplicationContext)getApplication();
		((Button)findViewById(R.id.manage_source_property_ok)).setOnClickListener(okListener);
		((Button)findViewById(R.id.manage_source_property_cancel)).setOnClickListener(cancelListener);
		
		// With no extras at all the feed stays unfound, so the check below closes the screen in
		// that case too.
		boolean feedFound = false;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey("source_url")) {
				String url = extras.getString("source_url");
				feed = appContext.dataManager.getFeedByLink(url);
				if (feed != null) {
					feedFound = true;
				}
				else {
					finish();
				}
			}
			else {
				finish();
			}
		}
		
		// Only a found feed leads to the form being filled; otherwise the rest of onCreate is
		// skipped.
		if (!feedFound) {
			finish();
		}
		else {
			// Auto-download boxes are hidden when the matching feature is off in the app config,
			// but they are still filled from the feed below.
			CheckBox cbxPodcast = (CheckBox)findViewById(R.id.manage_source_property_auto_download_podcast);
			if (!appContext.config.isPodcastEnabled())
				cbxPodcast.setVisibility(View.GONE);

			CheckBox cbxArticle = (CheckBox)findViewById(R.id.manage_source_property_auto_download_article);
			if (!appContext.config.isArticleDownloadEnabled())
				cbxArticle.setVisibility(View.GONE);
			
			EditText edtTitle = (EditText)findViewById(R.id.manage_source_property_title);
			EditText edtUrl = (EditText)findViewById(R.id.manage_source_property_url);
			CheckBox chkDownloadArticle = (CheckBox)findViewById(R.id.manage_source_property_auto_download_article);
			CheckBox chkDownloadPodcast = (CheckBox)findViewById(R.id.manage_source_property_auto_download_podcast);
			CheckBox chkSkipUpdate = (CheckBox)findViewById(R.id.manage_source_property_exclude_auto_update);

			edtTitle.setText(feed.getTitle());
			edtUrl.setText(feed.getLink());
			chkDownloadArticle.setChecked(feed.getIsDownloadNewArticle());
			chkDownloadPodcast.setChecked(feed.getIsDownloadNewEnclosure());
			chkSkipUpdate.setChecked(feed.getIsSkipAutoUpdate());
			
			Spinner spinnerEncoding = (Spinner) findViewById(R.id.manage_source_property_encoding);
			Spinner spinnerGroup = (Spinner) findViewById(R.id.manage_source_property_group);

			// encoding is reset to null each time the screen is built; the encoding listener,
			// built with this activity, can reach it.
			encoding = null;
			encodingAdapter = ArrayAdapter.createFromResource(this, R.array.encoding_entries, android.R.layout.simple_spinner_item);
			encodingValuesAdapter = ArrayAdapter.createFromResource(this, R.array.encoding_values, android.R.layout.simple_spinner_item);
			encodingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerEncoding.setAdapter(encodingAdapter);

			// Compares the feed's encoding with each value ignoring case and selects that position
			// in the spinner, so a stored value that differs from an entry only in letter case
			// still matches. With no match, or no stored encoding, the spinner keeps its first
			// position.
			if (feed.getEncoding() != null) {
				int index = 0;
				int count = encodingValuesAdapter.getCount();
				for (int i = 0; i < count; i++) {
					if (((String) encodingValuesAdapter.getItem(i)).toLowerCase().equals(feed.getEncoding().toLowerCase())) {
						index = i;
						spinnerEncoding.setSelection(index);
						break;
					}
				}
			}
			spinnerEncoding.setOnItemSelectedListener(new ManageSourcePropertyEncodingListener(this));
			
			// Categories with id -1 are removed from the returned list in place, so they never
			// reach the group spinner and positions in categories match spinner positions.
			categories = appContext.dataManager.getCategories();			
			Iterator iterator = categories.iterator();
			while (iterator.hasNext()) {
				Category category = (Category) iterator.next();
				if (category.getCategoryId() == -1)
					iterator.remove();
			}
			
			// Builds the names in the same order as categories and records the position of the
			// feed's category. For ids 3, 7 and 9 and a feed in 7, index ends as 1. With no match
			// index stays 0 and the first group shows, while categoryId still holds the feed's own
			// id.
			List<String> groupNames = new ArrayList<String>();
			int groupindex = 0;			
			int index = 0;
			Iterator<Category> groupIterator = categories.iterator();
			categoryId = feed.getCategoryId();
			while (groupIterator.hasNext()) {
				Category group = groupIterator.next();
				groupNames.add(group.getName());
				if (group.getCategoryId().longValue() == feed.getCategoryId())
					index = groupindex;
				groupindex++;					
			}
			ArrayAdapter spinnerArrayAdapterGroup = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, groupNames);
			spinnerArrayAdapterGroup.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);		
	        spinnerGroup.setAdapter(spinnerArrayAdapterGroup);
	        spinnerGroup.setPrompt(getResources().getString(R.string.group));
	        spinnerGroup.setSelection(index);
	        spinnerGroup.setOnItemSelectedListener(new ManageSourcePropertyCategoryListener(this));	        

	        EditText edtUsername = (EditText) findViewById(R.id.manage_source_property_username);
	        EditText edtPassword = (EditText) findViewById(R.id.manage_source_property_password);
	        edtPassword.setText(feed.getHttpAuthPassword());
	        edtUsername.setText(feed.getHttpAuthUserName());
	        
			// The page view is tracked only when a feed was found.
			appContext.tracker.trackPageView(getPackageName(), appContext.config.getTrackingId(), "ManageSourcePropertyActivity");
		}		
	}

	protected void onResume() {
		ThemeHelper.applyTheme(this);
		super.onResume();
	}

	
}
