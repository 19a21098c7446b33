/*
 * Runs the app's main tabbed screen and the menu actions that act on all feeds. onCreate applies
 * the theme and then runs first-start and upgrade setup. It builds the tabs from the configured
 * order and routes any feed or category id passed in the launch extras. The options menu starts
 * other screens, updates and bulk tasks, and onPrepareOptionsMenu shows or hides items from
 * preferences, config and update state. The settings screen returns through onActivityResult with
 * request 0, which may move the cache folders or finish the activity. showProgress and
 * hideProgress share progressCount so that nested work keeps the title progress bar up.
 */
package com.wellaren.mobile.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wellaren.mobile.base.activity.BaseScrollableTabActivity;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.context.FeedSortMode;
import com.wellaren.mobile.helper.StartupHelper;
import com.wellaren.mobile.manager.CacheLocation;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.util2.LogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import point.cours.R;

public class MainActivity extends BaseScrollableTabActivity {
	/**
	 * Set from the Application object in onCreate before super.onCreate. Every other method reads
	 * preferences, config and the managers through it.
	 */
	ApplicationContext applicationContext;
	GestureDetector gestureDetector;
	/**
	 * Number of showProgress calls not yet matched by hideProgress. The title progress bar is
	 * hidden only when it reaches zero.
	 */
	int progressCount = 0;
	/**
	 * Last orientation seen, so that onConfigurationChanged calls commit only when the orientation
	 * really changes.
	 */
	private int orientation = Configuration.ORIENTATION_UNDEFINED;
	private StartupHelper startupHelper = new StartupHelper(this);
	View.OnTouchListener titleBarTouchListener = new TitleBarTouchListener(this);
	public static String token = "Up2a2ta";

	/**
	 * Sets FLAG_FULLSCREEN through the window attributes and adds the no-limits and in-screen
	 * layout flags, so content can extend under the status bar. disableFullscreen clears the same
	 * three flags, and onResume calls one or the other from the saved preference.
	 */
	final void enableFullscreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	final void disableFullscreen() {
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	// Lets the title bar of the current content react to touches
	static void attachTitleBarTouchListener(MainActivity activity) {
		// Only the first child of the content layout is searched. The cast requires R.id.title_bar
		// in that view to be a RelativeLayout.
		if (activity.mContentViewLayout != null && activity.mContentViewLayout.getChildAt(0) != null) {
			((RelativeLayout) activity.mContentViewLayout.getChildAt(0).findViewById(R.id.title_bar)).setOnTouchListener(activity.titleBarTouchListener);
		}
	}

	// Hides the title progress once no work is pending
	static void hideProgress(MainActivity activity) {
		// Each hide pairs with an earlier show. After two shows the count is 2, so the first hide
		// leaves 1 and the bar stays up, and the second hide reaches 0 and hides it.
		activity.progressCount--;
		if (activity.progressCount <= 0) {
			if (activity.mContentViewLayout != null && activity.mContentViewLayout.getChildAt(0) != null) {
				ProgressBar bar = (ProgressBar) activity.mContentViewLayout.getChildAt(0).findViewById(R.id.title_progress);
				if (bar != null) {
					bar.setVisibility(View.GONE);
				}
			}
			// Clamps the count so an unmatched hide cannot drive it negative and unbalance later
			// show/hide pairs.
			activity.progressCount = 0;
		}
	}

	static void showProgress(MainActivity activity) {
		// The bar is made visible on every call whatever the count; only hiding depends on the
		// count.
		activity.progressCount++;
		if (activity.mContentViewLayout != null && activity.mContentViewLayout.getChildAt(0) != null) {
			ProgressBar bar = (ProgressBar) activity.mContentViewLayout.getChildAt(0).findViewById(R.id.title_progress);
			if (bar != null) {
				bar.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 is the settings screen opened from the options menu; every other request code
		// falls to default and is ignored.
		switch (requestCode) {
		case 0:
			try {
				applicationContext.themeManager.reset();
				applicationContext.beginSettingsChange();

				// Folders move only when the preference and the current cache location disagree.
				// With SD-card caching on and the image cache still local, the four subfolders go
				// to the SD card; with it off and the cache on the SD card, they come back.
				// applyCacheLocation then switches to the new location.
				if (applicationContext.preferences.isSdCardCacheEnabled()) {
					if (applicationContext.imageCache.getCacheLocation() == CacheLocation.LocalCache) {
						applicationContext.moveCacheFolder(CacheLocation.SDCardCache, "Image/");
						applicationContext.moveCacheFolder(CacheLocation.SDCardCache, "FavIcon/");
						applicationContext.moveCacheFolder(CacheLocation.SDCardCache, "Podcast/");
						applicationContext.moveCacheFolder(CacheLocation.SDCardCache, "Thumbnail/");

						applicationContext.applyCacheLocation();						
					}
				} else {
					if (applicationContext.imageCache.getCacheLocation() == CacheLocation.SDCardCache) {
						applicationContext.moveCacheFolder(CacheLocation.LocalCache, "Image/");
						applicationContext.moveCacheFolder(CacheLocation.LocalCache, "FavIcon/");
						applicationContext.moveCacheFolder(CacheLocation.LocalCache, "Podcast/");
						applicationContext.moveCacheFolder(CacheLocation.LocalCache, "Thumbnail/");

						applicationContext.applyCacheLocation();						
					}
				}

				// Closes the change opened by beginSettingsChange, then has the current tab reload
				// its settings and refresh. The tab's activity must implement
				// ActivityRefreshListener or the cast throws, and the exception is logged below.
				applicationContext.endSettingsChange();
				((ActivityRefreshListener) getCurrentActivity()).reloadSettings();
				((ActivityRefreshListener) getCurrentActivity()).refresh();
				
				// A restart is requested when no locale has been applied yet, when the language
				// preference differs from the applied locale, or when the theme differs from
				// savedTheme, which was captured as settings opened. Clearing ThemeHelper.locale
				// makes applyTheme apply it again before the activity finishes.
				if (ThemeHelper.locale == null || !ThemeHelper.locale.getLanguage().equals(applicationContext.preferences.getLanguage()) || applicationContext.savedTheme != applicationContext.preferences.getTheme()) {
					ThemeHelper.locale = null;
					ThemeHelper.applyTheme(this);
					Toast.makeText(this, getString(R.string.restart_application), Toast.LENGTH_LONG).show();
					finish();
				}
			} catch (Exception e) {
				// Any failure in this sequence is logged, and the remaining steps are skipped.
				LogUtils.logError(e);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Orientations other than landscape or portrait leave the stored value unchanged, so the
		// next change is compared against the previous one.
		if (newConfig.orientation != orientation) {
			commit();
		
			/* Checks the orientation of the screen */  
	        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	orientation = Configuration.ORIENTATION_LANDSCAPE;
	        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
	        	orientation = Configuration.ORIENTATION_PORTRAIT;
	        }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme is applied and registered before super.onCreate so that it is in place before
		// any view is built.
		applicationContext = (ApplicationContext) this.getApplicationContext();
		ThemeHelper.applyTheme(this);
		applicationContext.themeManager.register(this);

		super.onCreate(savedInstanceState);
		
		// Seeds the stored orientation so that the first onConfigurationChanged only acts on a
		// real change.
		orientation = getResources().getConfiguration().orientation;
		startupHelper.start();
		
		setDelegate(new MainTabChangeDelegate(this));

		try {
			// IF FIRST TIME START
			if (applicationContext.preferences.getVersionCode() == 0) {
				applicationContext.preferences.setDisplayMode(applicationContext.config.getDefaultDisplayMode());
				applicationContext.preferences.setListStyle(applicationContext.config.getDefaultListStyle());
				applicationContext.preferences.setArticleStyle(applicationContext.config.getDefaultArticleStyle());

				applicationContext.preferences.setFontSize(applicationContext.config.getDefaultFontSize());
				applicationContext.preferences.setTitleFontSize(applicationContext.config.getDefaultTitleFontSize());
				applicationContext.preferences.setFontFace(applicationContext.config.getDefaultFontFace());
				applicationContext.preferences.setTextAlignment(applicationContext.config.getDefaultTextAlignment());

				// //Show info dialog
				AlertDialog initDialog = new AlertDialog.Builder(this).create();
				initDialog.setTitle(R.string.progress_title);
				initDialog.setMessage(getString(R.string.init_message));
				initDialog.setButton(getString(R.string.ok), new InitDialogListener(this));
				initDialog.show();
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}

		// IF FIRST TIME RUN OR UPDATE APK
		if (applicationContext.preferences.getVersionCode() != applicationContext.getVersionCode()) {
			applicationContext.preferences.setRunCount(1L);
			applicationContext.preferences.setLastUpdateTime(0L);
			applicationContext.preferences.setVersionCode(applicationContext.getVersionCode());

			// The feed list is read before any import, so the branch below can tell whether the
			// store started out empty.
			List feedList = applicationContext.dataManager.getFeeds();

			try {
				File file = applicationContext.getDatabasePath("feedreader15.db");
				// A database file under this name is imported at most once. The imported flag is
				// set before the import, so a failing import is not retried on the next upgrade.
				// Errors as well as exceptions are caught so that a failed import does not stop
				// startup.
				if (file != null && file.isFile() && file.exists() && applicationContext.preferences.isDatabaseImported() == false) {
					try {
						applicationContext.preferences.setDatabaseImported();
						applicationContext.dataManager.importDatabase(file);
					} catch (Exception e) {
						LogUtils.logError(e);
					} catch (Error e2) {
						LogUtils.logError(e2);
					}
				} else {
					// Without an import, an empty feed list or the config's reset-on-upgrade flag
					// starts a full refresh task; otherwise a normal update runs.
					if (feedList.size() == 0 || applicationContext.config.isResetFeedsOnUpgrade()) {
						MainRefreshFeedsTask task = new MainRefreshFeedsTask(this);
						task.execute();
					} else {
						applicationContext.updateManager.update(false, false, false);
					}
				}
			} catch (Exception e) {
				LogUtils.logError(e);
			} catch (Error e) {
				LogUtils.logError(e);
			}
		}

		// Tabs follow the comma-separated config order with each name trimmed, so "ALL, STAR" adds
		// All and then Star. A name is added only if its tab is enabled, and PODCAST also needs
		// podcasts enabled. Unknown names add nothing, and a name listed twice adds its tab twice.
		final String[] showTabs = applicationContext.config.getTabOrder().split(",");
		for (int i = 0; i < showTabs.length; i++) {
			final String selectedTab = showTabs[i].trim();

			if (selectedTab.equals("ALL") && applicationContext.config.isAllTabEnabled()) {
				addTab(getString(R.string.tab_all), R.drawable.tab_all, applicationContext.config.getTabColor(), applicationContext.config.getTabSelectedColor(), new Intent(this, AllActivity.class));
			}
			if (selectedTab.equals("LATEST") && applicationContext.config.isLatestTabEnabled()) {
				addTab(getString(R.string.tab_latest), R.drawable.tab_latest, applicationContext.config.getTabColor(), applicationContext.config.getTabSelectedColor(), new Intent(this, LatestActivity.class));
			}
			if (selectedTab.equals("UNREAD") && applicationContext.config.isUnreadTabEnabled()) {
				addTab(getString(R.string.tab_unread), R.drawable.tab_unread, applicationContext.config.getTabColor(), applicationContext.config.getTabSelectedColor(), new Intent(this, UnreadActivity.class));
			}
			if (selectedTab.equals("STAR") && applicationContext.config.isStarTabEnabled()) {
				addTab(getString(R.string.tab_star), R.drawable.tab_star, applicationContext.config.getTabColor(), applicationContext.config.getTabSelectedColor(), new Intent(this, StarActivity.class));
			}
			if (applicationContext.config.isPodcastEnabled() && selectedTab.equals("PODCAST") && applicationContext.config.isPodcastTabEnabled()) {
				addTab(getString(R.string.tab_podcast), R.drawable.tab_podcast, applicationContext.config.getTabColor(), applicationContext.config.getTabSelectedColor(), new Intent(this, PodcastActivity.class));
			}
			if (selectedTab.equals("SOURCE") && applicationContext.config.isSourceTabEnabled()) {
				addTab(getString(R.string.tab_source), R.drawable.tab_source, applicationContext.config.getTabColor(), applicationContext.config.getTabSelectedColor(), new Intent(this, SourceActivity.class));
			}
			if (selectedTab.equals("WEB") && applicationContext.config.isWebTabEnabled()) {
				addTab(getString(R.string.tab_web), R.drawable.tab_web, applicationContext.config.getTabColor(), applicationContext.config.getTabSelectedColor(), new Intent(this, WebActivity.class));
			}
		}
		
		// Called once after all tabs are added, and again from onConfigurationChanged on each
		// orientation change.
		commit();

		gestureDetector = new GestureDetector(this, new MainGestureListener(this));

		if (applicationContext.preferences.isUpdateOnStart()) {
			applicationContext.updateManager.update(false, true, false);
		}

		applicationContext.tracker.trackPageView(this.getPackageName(), applicationContext.config.getSourceVersionName(), "MainActivity");

		// process intent 
		try {
			// Extras let a launching intent open a feed or a category directly. feed_id wins when
			// both keys are present.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				if (extras.containsKey("feed_id")) {
					Long feedId = extras.getLong("feed_id");
					if (feedId != null) {
						Intent intent = new Intent(this, SourceItemActivity.class);
						intent.putExtra("feed_id", feedId);
						startActivity(intent);
					}
				} else if (extras.containsKey("category_id")) {
					Long categoryId = extras.getLong("category_id");
					if (categoryId != null) {
						Intent intent = new Intent(this, SourceItemActivity.class);
						intent.putExtra("category_id", categoryId);
						startActivity(intent);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_option_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {
			if (item.getItemId() == R.id.main_menu_settings) {
				// The theme is captured before settings open, so that request 0 in
				// onActivityResult can tell whether it changed.
				applicationContext.savedTheme = applicationContext.preferences.getTheme();
				Intent intent = new Intent(this, SettingsActivity.class);
				startActivityForResult(intent, 0);
			} else if (item.getItemId() == R.id.main_menu_organize_feed) {
				Intent intent = new Intent(this, ManageSourceOrganizeActivity.class);
				startActivityForResult(intent, 19);
			} else if (item.getItemId() == R.id.main_menu_help_us) {
				Intent intent = new Intent(this, HelpUsActivity.class);
				startActivity(intent);
			} else if (item.getItemId() == R.id.main_menu_update_all) {
				Toast.makeText(applicationContext, R.string.update_started, Toast.LENGTH_LONG).show();
				applicationContext.updateManager.update(false, true, true);
			} else if (item.getItemId() == R.id.main_menu_stop_update) {
				applicationContext.updateManager.stopUpdate();
				Toast.makeText(this, getString(R.string.request_stop_update), Toast.LENGTH_LONG).show();
			} else if (item.getItemId() == R.id.main_menu_show_read) {
				applicationContext.preferences.setHideRead(false);
				// Showing read items also re-selects the current tab before the refresh, while
				// hiding them only refreshes.
				this.setCurrentTab(this.getCurrentTab());
				((ActivityRefreshListener) getCurrentActivity()).refresh();
			} else if (item.getItemId() == R.id.main_menu_hide_read) {
				applicationContext.preferences.setHideRead(true);
				((ActivityRefreshListener) getCurrentActivity()).refresh();
			} else if (item.getItemId() == R.id.main_menu_mark_all_read) {
				try {
					// Each bulk action (mark all read, delete all, delete read, undelete) works
					// the same way. With the confirm-actions preference set, a dialog shows whose
					// OK and Cancel buttons share one listener; otherwise the task runs at once.
					MarkReadConfirmListener listener = new MarkReadConfirmListener(this);
					// If ask before action
					if (applicationContext.preferences.isConfirmActions()) {
						new AlertDialog.Builder(this).setMessage(R.string.confirm_message).setIcon(R.drawable.exclamation).setTitle(R.string.confirm_title).setPositiveButton(getString(R.string.ok), listener).setNegativeButton(getString(R.string.cancel), listener).show();
					} else {
						MarkReadTask task = new MarkReadTask(this);
						task.execute();
					}
				} catch (Exception e) {
					LogUtils.logError(e);
				}
			} else if (item.getItemId() == R.id.main_menu_delete_all) {
				try {
					DeleteAllConfirmListener listener = new DeleteAllConfirmListener(this);
					// If ask before action
					if (applicationContext.preferences.isConfirmActions()) {
						new AlertDialog.Builder(this).setMessage(R.string.confirm_message).setIcon(R.drawable.exclamation).setTitle(R.string.confirm_title).setPositiveButton(getString(R.string.ok), listener).setNegativeButton(getString(R.string.cancel), listener).show();
					} else {
						DeleteAllTask task = new DeleteAllTask(this);
						task.execute();
					}
				} catch (Exception e) {
					LogUtils.logError(e);
				}
			} else if (item.getItemId() == R.id.main_menu_delete_all_read) {
				try {
					DeleteReadConfirmListener listener = new DeleteReadConfirmListener(this);
					// If ask before action
					if (applicationContext.preferences.isConfirmActions()) {
						new AlertDialog.Builder(this).setMessage(R.string.confirm_message).setIcon(R.drawable.exclamation).setTitle(R.string.confirm_title).setPositiveButton(getString(R.string.ok), listener).setNegativeButton(getString(R.string.cancel), listener).show();
					} else {
						DeleteReadTask task = new DeleteReadTask(this);
						task.execute();
					}
				} catch (Exception e) {
					LogUtils.logError(e);
				}
			} else if (item.getItemId() == R.id.main_menu_undelete_all) {
				try {
					UndeleteAllConfirmListener listener = new UndeleteAllConfirmListener(this);
					// If ask before action
					if (applicationContext.preferences.isConfirmActions()) {
						new AlertDialog.Builder(this).setMessage(R.string.confirm_message).setIcon(R.drawable.exclamation).setTitle(R.string.confirm_title).setPositiveButton(getString(R.string.ok), listener).setNegativeButton(getString(R.string.cancel), listener).show();
					} else {
						UndeleteFeedTask task = new UndeleteFeedTask(this);
						task.execute();
					}
				} catch (Exception e) {
					LogUtils.logError(e);
				}
			} else if (item.getItemId() == R.id.main_menu_search) {
				this.onSearchRequested();
			} else if (item.getItemId() == R.id.main_menu_fullscreen_on) {
				enableFullscreen();
				// The choice takes effect now and is saved, and onResume applies it again whenever
				// the screen returns.
				applicationContext.preferences.setFullscreen(true);
				Toast.makeText(this, R.string.fullscreen_hint, Toast.LENGTH_LONG).show();
			} else if (item.getItemId() == R.id.main_menu_fullscreen_off) {
				disableFullscreen();
				applicationContext.preferences.setFullscreen(false);
				Toast.makeText(this, R.string.fullscreen_hint, Toast.LENGTH_LONG).show();
			} else if (item.getItemId() == R.id.main_menu_clear_cache) {
				ClearCacheTask task = new ClearCacheTask(this);
				task.execute();
			} else if (item.getItemId() == R.id.main_menu_clean_up) {
				Intent intent = new Intent(this, CleanUpActivity.class);
				startActivity(intent);
			} else if (item.getItemId() == R.id.main_menu_manage_sources) {
				Intent intent = new Intent(this, ManageSourceActivity.class);
				startActivityForResult(intent, 7);
			} else if (item.getItemId() == R.id.main_menu_manage_category) {
				Intent intent = new Intent(this, ManageCategoryActivity.class);
				startActivityForResult(intent, 17);
			} else if (item.getItemId() == R.id.main_menu_feedback) {
				PackageInfo pInfo;
				PackageManager pm = getPackageManager();
				try {
					pInfo = pm.getPackageInfo(this.getPackageName(), 0);
				} catch (PackageManager.NameNotFoundException e) {
					// If the package lookup fails, the report is still built, with versionName
					// "unknown" and a fixed build number.
					pInfo = new PackageInfo();
					pInfo.versionName = "unknown";
					pInfo.versionCode = 69;
				}

				// append the info so we know what user is useing
				Date date = new Date();
				String reportText = "\n\n\n-------- Environment --------\n";
				reportText += "Time\t= " + new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss_zzz").format(date) + "\n";
				reportText += "Device\t= " + Build.FINGERPRINT + "\n";
				try {
					// MANUFACTURER is read by reflection. If it cannot be read, the Make line is
					// left out and the report goes on.
					reportText += "Make\t=" + Build.class.getField("MANUFACTURER").get(null) + "\n";
				} catch (SecurityException e) {
				} catch (NoSuchFieldException e) {
				} catch (IllegalArgumentException e) {
				} catch (IllegalAccessException e) {
				}
				reportText += "Model\t= " + Build.MODEL + "\n";
				reportText += "Product\t= " + Build.PRODUCT + "\n";
				reportText += "App\t\t= " + this.getPackageName() + ", version " + pInfo.versionName + " (build " + pInfo.versionCode + ")\n";
				reportText += "Locale\t= " + getResources().getConfiguration().locale.getDisplayName() + "\n";
				reportText += "Res\t\t= " + getResources().getDisplayMetrics().toString() + "\n";

				reportText += "Source Version Name: " + applicationContext.config.getSourceVersionName() + "\n";
				reportText += "-----------------------------\n\n";

				// The report goes into the body of a plain-text send intent addressed to the
				// configured feedback email, and the chooser lets the user pick the sending app.
				Intent sendIntent = new Intent(Intent.ACTION_SEND);

				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { applicationContext.config.getFeedbackEmail() });
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name) + " (" + applicationContext.getVersionName() + ") " + this.getString(R.string.feedback));
				sendIntent.putExtra(Intent.EXTRA_TEXT, reportText);
				startActivity(Intent.createChooser(sendIntent, this.getString(R.string.feedback)));
			} else if (item.getItemId() == R.id.main_menu_help) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(applicationContext.config.getHelpUrl()));
				startActivity(intent);
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		// Returns true for every item, whether or not it matched a branch.
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menuItem_show = menu.findItem(R.id.main_menu_show_read);
		MenuItem menuItem_hide = menu.findItem(R.id.main_menu_hide_read);
		// On the Unread tab both read-visibility items are disabled and only hide shows. Elsewhere
		// exactly one item is visible, the one that flips the current preference.
		if (getCurrentActivity().getClass() != UnreadActivity.class) {
			menuItem_show.setEnabled(true);
			menuItem_hide.setEnabled(true);
			if (applicationContext.preferences.isHideRead()) {
				menuItem_show.setVisible(true);
				menuItem_hide.setVisible(false);
			} else {
				menuItem_show.setVisible(false);
				menuItem_hide.setVisible(true);
			}
		} else {
			menuItem_show.setVisible(false);
			menuItem_hide.setVisible(true);
			menuItem_show.setEnabled(false);
			menuItem_hide.setEnabled(false);
		}

		MenuItem menuItem_update_all = menu.findItem(R.id.main_menu_update_all);
		MenuItem menuItem_stop_update = menu.findItem(R.id.main_menu_stop_update);

		// Update-all and stop-update swap places while any update is running.
		if (applicationContext.updateManager.getUpdatingCount() > 0) {
			menuItem_update_all.setVisible(false);
			menuItem_stop_update.setVisible(true);
		} else {
			menuItem_update_all.setVisible(true);
			menuItem_stop_update.setVisible(false);
		}

		// Remove help us menu if not visible or not authorize
		if (!applicationContext.config.isHelpUsVisible() || !applicationContext.authorized) {
			menu.findItem(R.id.main_menu_help_us).setVisible(false);
		}

		// Remove manage source menu if not authorize
		if (!applicationContext.config.isManageSourcesEnabled()) {
			menu.findItem(R.id.main_menu_manage_sources).setVisible(false);
			menu.findItem(R.id.main_menu_manage_category).setVisible(false);
		}

		// Remove feedback menu if not specified
		if (applicationContext.config.getFeedbackEmail() == null) {
			menu.findItem(R.id.main_menu_feedback).setVisible(false);
		}

		// Remove help menu if not specified
		if (applicationContext.config.getHelpUrl() == null) {
			menu.findItem(R.id.main_menu_help).setVisible(false);
		}

		try {

			// Check if fullscreen is enable/disable to hide menu
			MenuItem menuItem_fullscreenOn = menu.findItem(R.id.main_menu_fullscreen_on);
			MenuItem menuItem_fullscreenOff = menu.findItem(R.id.main_menu_fullscreen_off);

			if (menuItem_fullscreenOn != null && menuItem_fullscreenOff != null) {
				// Fullscreen items are hidden on large and extra-large screens. Otherwise only the
				// one that flips the current state is shown.
				if (applicationContext.screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE || applicationContext.screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					menuItem_fullscreenOn.setVisible(false);
					menuItem_fullscreenOff.setVisible(false);
				} else {
					if (applicationContext.preferences.isFullscreen()) {
						menuItem_fullscreenOn.setVisible(false);
						menuItem_fullscreenOff.setVisible(true);
					} else {
						menuItem_fullscreenOn.setVisible(true);
						menuItem_fullscreenOff.setVisible(false);
					}
				}
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}

		// Manage category menu
		final MenuItem menuItem_managecategory = menu.findItem(R.id.main_menu_manage_category);
		// Overrides the visibility set by the manage-sources check above. Manage category shows
		// only when grouping by category and source management are both on.
		if (applicationContext.preferences.isGroupByCategory() && applicationContext.config.isManageSourcesEnabled()) {
			menuItem_managecategory.setVisible(true);
		} else {
			menuItem_managecategory.setVisible(false);
		}

		// Organize Feed menu
		final MenuItem menuItem_organizeFeed = menu.findItem(R.id.main_menu_organize_feed);
		// Organize feed is offered only under the user-defined sort order.
		if (applicationContext.preferences.getFeedSortOrder() == FeedSortMode.UserDefined) {
			menuItem_organizeFeed.setVisible(true);
		} else {
			menuItem_organizeFeed.setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		// Window flags are set before super.onResume. Notification id 0 is cancelled once the main
		// screen is in the foreground.
		if (applicationContext.preferences.isFullscreen()) {
			enableFullscreen();
		} else {
			disableFullscreen();
		}
		super.onResume();
		applicationContext.isForeground = true;
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
	}
}
