/*
 * Shows the user's feeds either as a flat ListView or as an ExpandableListView grouped by
 * category, choosing the mode from the group-by-category preference in onCreate and checking it
 * again on every resume. onCreate and onResume set up the list and title-bar buttons through
 * initListViews, updateTitleButtons and setTitleButtonListeners, and then refresh starts a
 * FeedListLoadTask. The activity's package-private fields (feeds, categories, adapters,
 * progressCount) are shared with static helpers that take the activity as an argument. Those
 * helpers find feeds and categories, sort them with comparators picked from preferences, open a
 * feed and count pending loads. Long-press menus are built in onCreateContextMenu and handled in
 * onContextItemSelected, which resolve a position to a Feed or Category and pass the action to a
 * task, a confirmation dialog or another activity.
 */
package com.wellaren.mobile.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.ExpandableListContextMenuInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.mobile.activity.ActivityRefreshListener;
import com.wellaren.mobile.activity.IntentHandler;
import com.wellaren.mobile.activity.LatestExActivity;
import com.wellaren.mobile.activity.ManageCategoryPickerActivity;
import com.wellaren.mobile.activity.ManageCategoryPropertyActivity;
import com.wellaren.mobile.activity.ManageSourcePropertyActivity;
import com.wellaren.mobile.activity.PodcastExActivity;
import com.wellaren.mobile.activity.SourceItemActivity;
import com.wellaren.mobile.activity.StarExActivity;
import com.wellaren.mobile.activity.UnreadExActivity;
import com.wellaren.mobile.adapter.CategoryExpandableAdapter;
import com.wellaren.mobile.adapter.FeedListAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem.ArticleStatusEnum;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.receiver.Service2UiReceiver;
import com.wellaren.mobile.util.TaskStatus;
import com.wellaren.mobile.util2.LogUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import point.cours.R;

/**
 * Both IntentHandler.handleIntent and ActivityRefreshListener.refresh end in the same guarded
 * load, so an incoming intent and an explicit refresh behave the same.
 */
public class BaseFeedActivity extends Activity implements IntentHandler,
		ActivityRefreshListener {
	/**
	 * Cast from getApplicationContext at the start of onCreate. Every preference, config, theme
	 * and tracker lookup goes through it, so it must be set before initListViews or any static
	 * helper runs.
	 */
	protected ApplicationContext applicationContext;
	ExpandableListView categoryListView;
	ListView flatListView;
	/**
	 * Flat list of all feeds read by updateTitleCount; feeds with negative ids are mixed in with
	 * real ones here.
	 */
	List<Feed> feeds;
	/**
	 * Holds the most recent load so refresh can tell whether one is still running.
	 */
	FeedListLoadTask feedLoadTask;
	TextView emptyView;
	
	/**
	 * Indexed by expandable-list group position in onContextItemSelected, onCreateContextMenu and
	 * syncGroupExpansion, so its order must match the groups the category adapter shows.
	 */
	List<Category> categories;
	
	/**
	 * Both adapters are set to null by initListViews and reloadSettings; findAdapterFeed and
	 * sortFeedAdapter treat a null feedAdapter as nothing to search or sort.
	 */
	FeedListAdapter feedAdapter;
	CategoryExpandableAdapter categoryAdapter;

	/**
	 * A new receiver is made and registered in each onResume and unregistered in onPause, so it
	 * only exists between those two calls.
	 */
	private Service2UiReceiver uiReceiver;
	/**
	 * Number of showProgress calls not yet matched by hideProgress.
	 */
	int progressCount = 0;
	/**
	 * Mirrors isGroupByCategory as it was when the list views were last set up; onResume compares
	 * it with the current preference to detect a change.
	 */
	boolean grouped = false;

	/**
	 * Linear scan that returns the first category whose id equals categoryId, or null for a null
	 * list or no match. The raw list is cast entry by entry, so a non-Category element throws
	 * ClassCastException.
	 */
	static Category findCategory(List categoryList, long categoryId) {
		if (categoryList != null) {
			for (Object entry : categoryList) {
				Category category = (Category) entry;
				if (category.getCategoryId().longValue() == categoryId) {
					return category;
				}
			}
		}
		return null;
	}

	/**
	 * Searches the flat adapter's items in their current display order; returns null when there is
	 * no adapter or no feed has that id.
	 */
	static Feed findAdapterFeed(BaseFeedActivity activity, long feedId) {
		if (activity.feedAdapter != null) {
			int count = activity.feedAdapter.getCount();
			for (int i = 0; i < count; i++) {
				Feed feed = (Feed) activity.feedAdapter.getItem(i);
				if (feed.getFeedId().longValue() == feedId) {
					return feed;
				}
			}
		}
		return null;
	}

	// negative ids stand for the built-in latest, unread, starred and podcast lists
	static void openFeed(BaseFeedActivity activity, Feed feed) {
		// For example, a feed with id -2 opens UnreadExActivity with no extras. Any id outside -1
		// to -4, including 0, falls through to the last branch.
		if (feed.getFeedId().longValue() == -1L) {
			activity.startActivity(new Intent(activity, LatestExActivity.class));
		} else if (feed.getFeedId().longValue() == -2L) {
			activity.startActivity(new Intent(activity, UnreadExActivity.class));
		} else if (feed.getFeedId().longValue() == -3L) {
			activity.startActivity(new Intent(activity, StarExActivity.class));
		} else if (feed.getFeedId().longValue() == -4L) {
			activity.startActivity(new Intent(activity, PodcastExActivity.class));
		} else {
			// Only real feeds pass their id as the feed_id extra and start the activity for a
			// result; the built-in lists use plain startActivity.
			Intent intent = new Intent(activity, SourceItemActivity.class);
			intent.putExtra("feed_id", feed.getFeedId());
			activity.startActivityForResult(intent, 6);
		}
	}

	/**
	 * The four mark helpers follow one pattern: they hand the target to an async task and log any
	 * exception thrown while creating or starting it. The exception is not rethrown, so the menu
	 * handler still returns true.
	 */
	private void markCategoryArticles(Category category,
			ArticleStatusEnum articleStatus) {
		try {
			new UpdateArticleStatusTask(this, articleStatus).execute(category);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	private void markCategoryEnclosures(Category category,
			EnclosureStatusEnum enclosureStatus) {
		try {
			new EnclosureStatusTask(this, enclosureStatus).execute(category);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	private void markFeedArticles(Feed feed, ArticleStatusEnum articleStatus) {
		try {
			new ArticleStatusTask(this, articleStatus).execute(feed);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	private void markFeedEnclosures(Feed feed, EnclosureStatusEnum enclosureStatus) {
		try {
			new SetEnclosureStatusTask(this, enclosureStatus).execute(feed);
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	/**
	 * Same lookup as findCategory, but it walks the raw list by index and casts each element to
	 * Feed.
	 */
	static Feed findFeed(List feedList, long feedId) {
		if (feedList != null) {
			int size = feedList.size();
			for (int i = 0; i < size; i++) {
				Feed feed = (Feed) feedList.get(i);
				if (feed.getFeedId().longValue() == feedId) {
					return feed;
				}
			}
		}
		return null;
	}

	/**
	 * Maps the feed sort-order preference to a comparator, each built with this activity. It
	 * returns null for any value not listed in the switch.
	 */
	final Comparator getComparator() {
		// sortFeedAdapter skips a null result. sortCategories passes it straight to
		// Collections.sort, where null means natural ordering.
		Comparator ret = null;
		switch (applicationContext.preferences.getFeedSortOrder()) {
		case PubDateAscending:
			ret = new FeedPubDateAscComparator(this);
			break;
		case PubDateDescending:
			ret = new FeedPubDateDescComparator(this);
			break;
		case ReadFirst:
			ret = new FeedUnreadAscComparator(this);
			break;
		case UnreadFirst:
			ret = new FeedUnreadCountComparator(this);
			break;
		case Title:
			ret = new FeedTitleComparator(this);
			break;
		case UserDefined:
			ret = new FeedOrderComparator(this);
			break;
		}
		return ret;
	}

	// the progress bar stays visible until every started load has finished
	static void hideProgress(BaseFeedActivity activity) {
		// Example: two loads call showProgress, giving a count of 2. The first hideProgress leaves
		// 1 and the bar stays visible; the second brings it to 0 and hides the bar.
		activity.progressCount--;
		if (activity.progressCount <= 0) {
			((ProgressBar) activity.findViewById(R.id.title_progress))
					.setVisibility(View.GONE);
			// Clamps the count so that an extra hideProgress cannot push it below zero and upset
			// the next show and hide pair.
			activity.progressCount = 0;
		}
	}

	/**
	 * Each optional title button is shown or hidden together with its divider: add follows
	 * isAddFeedEnabled and podcast follows isPodcastEnabled.
	 */
	private void updateTitleButtons() {
		// hide show buttons
		ImageView titleImage = (ImageView) findViewById(R.id.title_button_add);

		View divider = findViewById(R.id.title_divider_add);
		if (applicationContext.config.isAddFeedEnabled()) {
			titleImage.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			titleImage.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		titleImage = (ImageView) findViewById(R.id.title_button_podcast);
		divider = findViewById(R.id.title_divider_podcast);
		if (applicationContext.config.isPodcastEnabled()) {
			titleImage.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
		} else {
			titleImage.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}
	}

	/**
	 * Counts up before showing, so each call must later be matched by one hideProgress for the bar
	 * to disappear.
	 */
	static void showProgress(BaseFeedActivity activity) {
		activity.progressCount++;
		((ProgressBar) activity.findViewById(R.id.title_progress))
				.setVisibility(View.VISIBLE);
	}

	/**
	 * The search button always gets a listener. The podcast and add buttons get one only when the
	 * same config flags that made them visible in updateTitleButtons are on.
	 */
	private void setTitleButtonListeners() {
		// play list button

		if (applicationContext.config.isPodcastEnabled()) {
			ImageView titleImage = (ImageView) findViewById(R.id.title_button_podcast);
			titleImage.setOnClickListener(new PlayListClickListener(this));
		}

		// search button
		ImageView titleImage = (ImageView) findViewById(R.id.title_button_search);
		titleImage.setOnClickListener(new SearchClickListener(this));

		// add source button
		if (applicationContext.config.isAddFeedEnabled()) {
			ImageView titleImage1 = (ImageView) findViewById(R.id.title_button_add);
			titleImage1.setOnClickListener(new ManageSourceClickListener(this));
		}
	}

	/**
	 * Both list views and the empty view are looked up in either mode, but only the active list is
	 * registered for context menus and given click listeners. The adapters are cleared first, so
	 * old adapters are not kept across a mode switch.
	 */
	private void initListViews() {
		feedAdapter = null;
		categoryAdapter = null;

		// Grouped mode needs child, group, expand and collapse listeners; flat mode needs only an
		// item click listener.
		if (grouped) {
			this.flatListView = (ListView) findViewById(R.id.feed_list_flat);
			this.categoryListView = (ExpandableListView) findViewById(R.id.feed_list_category);
			this.emptyView = (TextView) findViewById(R.id.feed_empty);
			// The empty view starts hidden in both modes.
			this.emptyView.setVisibility(View.GONE);
			// Context menu
			registerForContextMenu(categoryListView);
			categoryListView
					.setOnChildClickListener(new FeedChildClickListener(this));
			categoryListView
					.setOnGroupClickListener(new CategoryClickListener(this));
			categoryListView
					.setOnGroupExpandListener(new CategoryExpandListener(this));
			categoryListView
					.setOnGroupCollapseListener(new CategoryCollapseListener(
							this));
		} else {
			this.flatListView = (ListView) findViewById(R.id.feed_list_flat);
			this.categoryListView = (ExpandableListView) findViewById(R.id.feed_list_category);
			this.emptyView = (TextView) findViewById(R.id.feed_empty);
			this.emptyView.setVisibility(View.GONE);
			// Context menu
			registerForContextMenu(flatListView);
			flatListView.setOnItemClickListener(new FeedClickListener(this));
		}
		
	}

	// sorts the categories, then the feeds inside each category
	static void sortCategories(BaseFeedActivity activity) {
		// Any exception from a comparator is logged. Whatever sorting finished before it is kept.
		try {
			if (activity.categories != null) {
				Comparator comparator = null;
				switch (activity.applicationContext.preferences
						.getCategorySortOrder()) {
				case ReadFirst:
					comparator = new CategoryUnreadAscComparator(activity);
					break;
				case UnreadFirst:
					comparator = new CategoryUnreadDescComparator(activity);
					break;
				case Title:
					comparator = new CategoryNameComparator(activity);
					break;
				case UserDefined:
					comparator = new CategoryOrderComparator(activity);
					break;
				default:
					break;
				}
				// If the preference matches no case, the categories keep their current order, but
				// the feeds inside each category are still sorted below.
				if (comparator != null) {
					Collections.sort(activity.categories, comparator);
				}
				Comparator feedComparator = activity.getComparator();
				for (Category category : activity.categories) {
					if (category.getFeeds() != null) {
						Collections.sort(category.getFeeds(), feedComparator);
					}
				}
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	// applies each category's stored expand state to the list
	static void syncGroupExpansion(BaseFeedActivity activity) {
		// Assumes group i in the view is categories.get(i). It calls expandGroup or collapseGroup
		// only when the view's state differs from the stored one.
		if (activity.categoryListView != null && activity.categories != null) {
			for (int i = 0; i < activity.categories.size(); i++) {
				if (activity.categories.get(i).getIsExpand()) {
					if (!activity.categoryListView.isGroupExpanded(i)) {
						activity.categoryListView.expandGroup(i);
					}
				} else if (activity.categoryListView.isGroupExpanded(i)) {
					activity.categoryListView.collapseGroup(i);
				}
			}
		}
	}

	/**
	 * Sorts the flat adapter with the feed comparator. A null adapter or a null comparator leaves
	 * it unchanged, and exceptions are logged.
	 */
	static void sortFeedAdapter(BaseFeedActivity activity) {
		try {
			if (activity.feedAdapter != null) {
				Comparator comparator = activity.getComparator();
				if (comparator != null) {
					activity.feedAdapter.sort(comparator);
				}
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	@Override
	public final void reloadSettings() {
		// Only drops the adapters; it does not start a reload itself.
		this.feedAdapter = null;
		this.categoryAdapter = null;
	}

	@Override
	public final void handleIntent(Intent intent) {
		// The intent's contents are ignored; any intent just triggers a refresh.
		this.refresh();
	}

	@Override
	public final void refresh() {
		try {
			// A new task starts only when none exists or the last one has finished. A refresh that
			// arrives during a load is dropped, not queued.
			if (this.feedLoadTask == null
					|| this.feedLoadTask.getStatus() == TaskStatus.FINISHED) {
				this.feedLoadTask = new FeedListLoadTask(this);
				this.feedLoadTask
						.execute();
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	/**
	 * Sets the title icon and text, then appends unread and total counts summed over feeds with a
	 * positive id, which excludes the negative-id lists and id 0.
	 */
	public final void updateTitleCount() {
		try {
			ImageView titleImage = (ImageView) findViewById(R.id.title_icon);
			titleImage.setImageResource(R.drawable.tab_source);
			TextView txt = (TextView) findViewById(R.id.title_text);

			String title = this.getString(R.string.tab_source);

			// get total and unread count
			long totalCount = 0;
			long unreadCount = 0;
			// A null feeds list throws here, and the catch below logs it without changing the
			// title.
			for (Feed feed : feeds) {
				if (feed.getFeedId() > 0) {
					totalCount += feed.getTotalCount();
					unreadCount += feed.getUnreadCount();
				}
			}

			// Example: feeds 5 (3 unread of 10) and 7 (1 unread of 4), plus feed -2, give the
			// suffix " (4/14)". Sums are cast to int for the format.
			txt.setText(title
					+ String.format(" (%d/%d)", (int) unreadCount,
							(int) totalCount));
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the theme after a configuration change.
		ThemeHelper.applyTheme(this);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// In grouped mode the position resolves to either a feed (child row) or a category (group
		// row), leaving the other null. In flat mode only feed is set. Any exception is logged and
		// the item goes to the superclass.
		int groupPosition = 0;
		int childPosition = 0;
		Feed feed = null;
		Category category = null;

		try {
			if (grouped) {
				ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) item
						.getMenuInfo();
				int type = ExpandableListView
						.getPackedPositionType(info.packedPosition);
				groupPosition = ExpandableListView
						.getPackedPositionGroup(info.packedPosition);
				childPosition = ExpandableListView
						.getPackedPositionChild(info.packedPosition);

				// Child rows are looked up through categories by group and child index, not
				// through the adapter.
				if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					feed = (Feed) this.categories.get(groupPosition).getFeeds()
							.get(childPosition);
				} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
					category = this.categories.get(groupPosition);
				} else {
					// Positions that are neither child nor group are consumed without acting.
					return true;
				}
			} else {
				AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
						.getMenuInfo();
				feed = (Feed) feedAdapter.getItem(info.position);
			}

			// With isConfirmActions on, one listener serves both dialog buttons; otherwise
			// DeleteCategoryItemsTask runs at once.
			if (item.getItemId() == R.id.source_group_context_menu_delete_all) {
				try {
					final ConfirmDeleteCategoryItemsListener listener = new ConfirmDeleteCategoryItemsListener(
							this, category);
					if (applicationContext.preferences.isConfirmActions()) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								this);

						// The chained setTitle call below runs after this one, so the dialog ends
						// up titled confirm_title.
						alert.setTitle(this.getString(R.string.delete_group));
						alert.setMessage(R.string.confirm_message)
								.setIcon(R.drawable.exclamation)
								.setTitle(R.string.confirm_title)
								.setPositiveButton(
										this.getString(R.string.ok), listener)
								.setNegativeButton(
										this.getString(R.string.cancel),
										listener).show();
					} else {
						new DeleteCategoryItemsTask(this).execute(category);
					}
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
				return true;
			} else if (item.getItemId() == R.id.source_group_context_menu_deletegroup) {
				// Deleting a category always asks for confirmation, whatever isConfirmActions
				// says.
				try {
					final DeleteCategoryListener listener = new DeleteCategoryListener(
							this, category);
					AlertDialog.Builder alert = new AlertDialog.Builder(this);

					alert.setTitle(this.getString(R.string.delete_group));
					alert.setMessage(R.string.confirm_message)
							.setIcon(R.drawable.exclamation)
							.setTitle(R.string.confirm_title)
							.setPositiveButton(this.getString(R.string.ok),
									listener)
							.setNegativeButton(this.getString(R.string.cancel),
									listener).show();
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
				return true;
			} else if (item.getItemId() == R.id.source_group_context_menu_properties) {
				try {
					// The category is identified to the properties screen by the categoryid extra.
					Intent intent = new Intent(this,
							ManageCategoryPropertyActivity.class);
					intent.putExtra("categoryid", category.getCategoryId());					
					startActivityForResult(intent, 16);
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
				return true;
			} else if (item.getItemId() == R.id.source_group_context_menu_mark_all_read) {
				try {
					// Same confirm-or-run pattern as delete-all, using MarkCategoryReadTask.
					final ConfirmMarkCategoryReadListener listener = new ConfirmMarkCategoryReadListener(
							this, category);
					if (applicationContext.preferences.isConfirmActions()) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								this);

						alert.setTitle(this.getString(R.string.delete_group));
						alert.setMessage(R.string.confirm_message)
								.setIcon(R.drawable.exclamation)
								.setTitle(R.string.confirm_title)
								.setPositiveButton(
										this.getString(R.string.ok), listener)
								.setNegativeButton(
										this.getString(R.string.cancel),
										listener).show();
					} else {
						new MarkCategoryReadTask(this).execute(category);
					}
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
				return true;

			} else if (item.getItemId() == R.id.source_group_context_menu_download_article) {
				// DownloadPending queues the category's articles; None clears that status. The
				// podcast items below do the same for enclosures.
				markCategoryArticles(category, ArticleStatusEnum.DownloadPending);
				return true;
			} else if (item.getItemId() == R.id.source_group_context_menu_undownload_article) {
				markCategoryArticles(category, ArticleStatusEnum.None);
				return true;
			} else if (item.getItemId() == R.id.source_group_context_menu_download_podcast) {
				markCategoryEnclosures(category, EnclosureStatusEnum.DownloadPending);
				return true;
			} else if (item.getItemId() == R.id.source_group_context_menu_undownload_podcast) {
				markCategoryEnclosures(category, EnclosureStatusEnum.None);
				return true;				
			} else if (item.getItemId() == R.id.source_group_context_menu_expand) {
				// Works on the view's own expand state and shows group_hint only when the state
				// actually changes; it does not write to the category here.
				if (!categoryListView.isGroupExpanded(groupPosition)) {
					categoryListView.expandGroup(groupPosition);
					Toast.makeText(this, R.string.group_hint, Toast.LENGTH_LONG)
							.show();
				}
				return true;
			} else if (item.getItemId() == R.id.source_group_context_menu_collapse) {
				if (categoryListView.isGroupExpanded(groupPosition)) {
					categoryListView.collapseGroup(groupPosition);
					Toast.makeText(this, R.string.group_hint, Toast.LENGTH_LONG)
							.show();
				}
				return true;
			} else if (item.getItemId() == R.id.source_group_context_menu_pickfeeds) {
				// Opens the feed picker for this category, passing the same categoryid extra as
				// the properties screen.
				Intent intent = new Intent(this,
						ManageCategoryPickerActivity.class);
				intent.putExtra("categoryid", category.getCategoryId());
				startActivityForResult(intent, 18);
				return true;
			} else if (item.getItemId() == R.id.source_flat_context_menu_delete_feed) {
				try {
					// Deleting a single feed always asks for confirmation.
					final DeleteFeedListener listener = new DeleteFeedListener(
							this, feed);
					AlertDialog.Builder alert = new AlertDialog.Builder(this);

					alert.setMessage(R.string.confirm_message)
							.setIcon(R.drawable.exclamation)
							.setTitle(R.string.confirm_title)
							.setPositiveButton(this.getString(R.string.ok),
									listener)
							.setNegativeButton(this.getString(R.string.cancel),
									listener).show();
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
				return true;
			} else if (item.getItemId() == R.id.source_flat_context_menu_delete_all) {
				try {
					// Confirm-or-run pattern again; without confirmation FeedCountResetTask runs
					// directly.
					final ConfirmDeleteFeedItemsListener listener = new ConfirmDeleteFeedItemsListener(
							this, feed);
					if (applicationContext.preferences.isConfirmActions()) {
						AlertDialog.Builder alert = new AlertDialog.Builder(
								this);

						alert.setMessage(R.string.confirm_message)
								.setIcon(R.drawable.exclamation)
								.setTitle(R.string.confirm_title)
								.setPositiveButton(
										this.getString(R.string.ok), listener)
								.setNegativeButton(
										this.getString(R.string.cancel),
										listener).show();
					} else {
						new FeedCountResetTask(this).execute(feed);
					}
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
				return true;
			} else if (item.getItemId() == R.id.source_flat_context_menu_openwebsite) {
				try {
					// Opens the feed's web link in any app that handles ACTION_VIEW. If none does,
					// the ActivityNotFoundException is logged.
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setData(Uri.parse(feed.getWebLink()
							.toString()));
					startActivity(installIntent);
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
				return true;
			} else if (item.getItemId() == R.id.source_flat_context_menu_mark_all_read) {
				try {
					// Unlike the category version, marking one feed read never asks for
					// confirmation.
					new MarkFeedReadTask(this).execute(feed);
				} catch (Exception ex) {
					LogUtils.logError(ex);
				}
				return true;

			} else if (item.getItemId() == R.id.source_flat_context_menu_download_article) {
				markFeedArticles(feed, ArticleStatusEnum.DownloadPending);
				return true;
			} else if (item.getItemId() == R.id.source_flat_context_menu_undownload_article) {
				markFeedArticles(feed, ArticleStatusEnum.None);
				return true;
			} else if (item.getItemId() == R.id.source_flat_context_menu_download_podcast) {
				markFeedEnclosures(feed, EnclosureStatusEnum.DownloadPending);	
				return true;
			} else if (item.getItemId() == R.id.source_flat_context_menu_undownload_podcast) {
				markFeedEnclosures(feed, EnclosureStatusEnum.None);
				return true;	
			} else if (item.getItemId() == R.id.source_flat_context_menu_properties) {
				// The feed properties screen gets the feed by its link in source_url, not by its
				// id.
				Intent intent = new Intent(this,
						ManageSourcePropertyActivity.class);
				intent.putExtra("source_url", feed.getLink());
				startActivityForResult(intent, 13);
				return true;
			}

			// Ids not handled above, for example from a superclass menu, go to the default
			// handling.
			return super.onContextItemSelected(item);
		} catch (Exception ex) {
			LogUtils.logError(ex);
			return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup runs before super.onCreate. applicationContext comes first because every later
		// step reads it.
		this.applicationContext = (ApplicationContext) this
				.getApplicationContext();
		applicationContext.themeManager.register(this);

		// The layout must be set before initListViews and the title helpers call findViewById.
		this.setContentView(R.layout.feed);

		// Read before initListViews so it picks the right list view.
		this.grouped = applicationContext.preferences.isGroupByCategory();

		initListViews();
		updateTitleButtons();
		setTitleButtonListeners();

		// Warns that read items are hidden whenever that preference is on.
		if (applicationContext.preferences.isHideRead()) {
			Toast.makeText(this, R.string.read_hidden_hint, Toast.LENGTH_SHORT)
					.show();
		}

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		// Inflates the feed menu for feed rows and the group menu for category rows, then removes
		// items that don't apply. Errors are logged and leave whatever menu was built.
		super.onCreateContextMenu(menu, v, menuInfo);
		try {
			if (grouped) {
				ExpandableListContextMenuInfo info = (ExpandableListContextMenuInfo) menuInfo;

				// long click on feed
				int type = ExpandableListView
						.getPackedPositionType(info.packedPosition);
				int groupPosition = ExpandableListView
						.getPackedPositionGroup(info.packedPosition);
				int childPosition = ExpandableListView
						.getPackedPositionChild(info.packedPosition);
				if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
					MenuInflater inflater = getMenuInflater();
					inflater.inflate(R.menu.source_flat_context_menu, menu);

					Feed feed = (Feed) this.categories.get(groupPosition).getFeeds()
							.get(childPosition);
					// The header falls back to the feed link when the title is null or blank.
					if (feed.getTitle() != null
							&& !feed.getTitle().trim().equals("")) {
						menu.setHeaderTitle(feed.getTitle());
					} else {
						menu.setHeaderTitle(feed.getLink().toString());
					}

					// Feeds with negative ids cannot be deleted, edited or opened in a browser.
					if (feed.getFeedId() < 0) {
						menu.removeItem(R.id.source_flat_context_menu_delete_feed);
						menu.removeItem(R.id.source_flat_context_menu_properties);
						menu.removeItem(R.id.source_flat_context_menu_openwebsite);
					}

					if (!applicationContext.config.isEditFeedEnabled()) {
						menu.removeItem(R.id.source_flat_context_menu_properties);
					}

					if (!applicationContext.config.isAddFeedEnabled()) {
						menu.removeItem(R.id.source_flat_context_menu_delete_feed);
					}
				} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
					MenuInflater inflater = getMenuInflater();
					inflater.inflate(R.menu.source_group_context_menu, menu);

					Category category = this.categories.get(groupPosition);
					menu.setHeaderTitle(category.getName());

					// Categories with id -1 or 0 cannot be deleted. Id -1 also loses picking
					// feeds, mark-all-read, delete-all and all download items.
					if (category.getCategoryId().longValue() == -1
							|| category.getCategoryId().longValue() == 0) {
						menu.removeItem(R.id.source_group_context_menu_deletegroup);

						if (category.getCategoryId().longValue() == -1) {
							menu.removeItem(R.id.source_group_context_menu_pickfeeds);
							menu.removeItem(R.id.source_group_context_menu_mark_all_read);
							menu.removeItem(R.id.source_group_context_menu_delete_all);
							menu.removeItem(R.id.source_group_context_menu_download_article);
							menu.removeItem(R.id.source_group_context_menu_undownload_article);
							menu.removeItem(R.id.source_group_context_menu_download_podcast);
							menu.removeItem(R.id.source_group_context_menu_undownload_podcast);
						}
					}

					// Podcast and article download items follow the app config, even where the id
					// checks above left them.
					if (!applicationContext.config.isPodcastEnabled()) {
						menu.removeItem(R.id.source_group_context_menu_download_podcast);
						menu.removeItem(R.id.source_group_context_menu_undownload_podcast);
					}
					
					if (!applicationContext.config.isArticleDownloadEnabled()) {
						menu.removeItem(R.id.source_group_context_menu_download_article);
						menu.removeItem(R.id.source_group_context_menu_undownload_article);
					}

					// Only one of expand or collapse is offered, chosen from the category's stored
					// isExpand flag, not from the view.
					if (category.getIsExpand()) {
						menu.removeItem(R.id.source_group_context_menu_expand);
					} else {
						menu.removeItem(R.id.source_group_context_menu_collapse);
					}
				}
			} else {
				// Flat mode uses the same feed menu and id rules as a grouped child row, plus
				// config checks for the podcast and article download items.
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.source_flat_context_menu, menu);
				AdapterContextMenuInfo info = (AdapterContextMenuInfo) menuInfo;
				Feed feed = (Feed) feedAdapter.getItem(info.position);
				if (feed.getTitle() != null
						&& !feed.getTitle().trim().equals("")) {
					menu.setHeaderTitle(feed.getTitle());
				} else {
					menu.setHeaderTitle(feed.getLink().toString());
				}

				if (feed.getFeedId() < 0) {
					menu.removeItem(R.id.source_flat_context_menu_delete_feed);
					menu.removeItem(R.id.source_flat_context_menu_properties);
					menu.removeItem(R.id.source_flat_context_menu_openwebsite);
				}

				if (!applicationContext.config.isEditFeedEnabled()) {
					menu.removeItem(R.id.source_flat_context_menu_properties);
				}

				if (!applicationContext.config.isAddFeedEnabled()) {
					menu.removeItem(R.id.source_flat_context_menu_delete_feed);
				}
				
				if (!applicationContext.config.isPodcastEnabled()) {
					menu.removeItem(R.id.source_flat_context_menu_download_podcast);
					menu.removeItem(R.id.source_flat_context_menu_undownload_podcast);
				}
				
				if (!applicationContext.config.isArticleDownloadEnabled()) {
					menu.removeItem(R.id.source_flat_context_menu_download_article);
					menu.removeItem(R.id.source_flat_context_menu_undownload_article);
				}
			}
		} catch (Exception ex) {
			LogUtils.logError(ex);
		}
	}

	

	@Override
	public void onLowMemory() {
		// Frees application-wide memory before the platform's own low-memory handling.
		ApplicationContext.freeMemory();
		super.onLowMemory();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the receiver made in onResume and marks the app as no longer in the
		// foreground.
		this.unregisterReceiver(uiReceiver);
		applicationContext.tracker.pause();
		applicationContext.isForeground = false;
	}

	@Override
	protected void onResume() {
		// The theme is applied before super.onResume so the resumed screen is drawn with it.
		ThemeHelper.applyTheme(this);
		super.onResume();
		applicationContext.isForeground = true;

		// register receiver
		uiReceiver = new Service2UiReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				applicationContext.uiAction);
		this.registerReceiver(uiReceiver, intentFilter);

		// Clears and drops the shared feedItems list whenever this screen comes back.
		if (applicationContext.feedItems != null) {
			applicationContext.feedItems.clear();
			applicationContext.feedItems = null;
		}

		// If the grouping preference changed while away, the list views and title buttons are
		// rebuilt for the new mode.
		if (grouped != applicationContext.preferences.isGroupByCategory()) {
			grouped = applicationContext.preferences
					.isGroupByCategory();

			initListViews();
			updateTitleButtons();
			setTitleButtonListeners();
		}

		// Reloads on every resume; the guard in refresh skips this if a load is still running.
		this.refresh();
	}
}
