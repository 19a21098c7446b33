/*
 * Shows a scrollable set of feed items as either a list or a grid, chosen from the display-mode
 * preference, and lets the user open, star, mark, download or delete them. Items are loaded by a
 * background task started from refresh(), and mergeFeedItems either updates the existing adapter
 * in place or builds a new one. The activity shares state with the rest of the app through
 * ApplicationContext: the current item list, the feed map, an item id to scroll to, and the
 * foreground flag. onResume registers a UI receiver and then either loads items or restores the
 * ones already held. onPause unregisters that receiver, so the two calls must stay paired.
 */
package com.wellaren.mobile.base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.mobile.activity.ActivityRefreshListener;
import com.wellaren.mobile.activity.FeedItemDetailActivity;
import com.wellaren.mobile.activity.IntentHandler;
import com.wellaren.mobile.adapter.FeedItemAdapter;
import com.wellaren.mobile.adapter.FeedItemViewHolder;
import com.wellaren.mobile.context.ActivityType;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.context.ListItemStyle;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.ArticleStatusEnum;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.data.FeedItem.FlagEnum;
import com.wellaren.mobile.manager.DisplayMode;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.receiver.Service2UiReceiver;
import com.wellaren.mobile.util.TaskStatus;
import com.wellaren.mobile.util2.LogUtils;

import java.util.ArrayList;
import java.util.List;

import point.cours.R;

/**
 * Base screen for item lists; handleIntent, refresh and reloadSettings are its implementations of
 * the two listener interfaces.
 */
public class BaseFeedItemActivity extends Activity implements IntentHandler, ActivityRefreshListener
{
	protected ApplicationContext applicationContext;
	TextView emptyView;
	ListView listView;
	GridView gridView;
	private Service2UiReceiver uiReceiver;
	/**
	 * Set only by updateViewMode in list mode; onTouchEvent sends touches to its detector when it
	 * is present.
	 */
	private SwipeGestureListener touchListener;
	FeedItemAdapter feedItemAdapter;
	FeedItemLoadTask loadTask;
	/**
	 * Counts progress requests still open, so the title spinner hides only when every showProgress
	 * has been matched by a hideProgress.
	 */
	int progressCount = 0;
	protected ActivityType listType;
	/**
	 * Null means the screen mixes items from several feeds; adapters and bindView receive this as
	 * the flag feedId == null.
	 */
	protected Long feedId = null;
	protected Long categoryId = null;
	protected Category category = null;
	protected String searchQuery = null;
	/**
	 * Compared with the shared list's size in restoreItems; any difference forces a full reload.
	 */
	int lastItemCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The cast requires the app's Application object to be an ApplicationContext.
		applicationContext = (ApplicationContext) getApplicationContext();
		applicationContext.themeManager.register(this);

		setContentView(R.layout.feeditem);

		emptyView = (TextView) findViewById(R.id.feeditem_empty);
		listView = (ListView) findViewById(R.id.feeditem_list);
		gridView = (GridView) findViewById(R.id.feeditem_grid);

		// Drops any item list left by an earlier screen, so the first onResume sees null and loads
		// fresh items instead of restoring stale ones.
		if (applicationContext.feedItems != null)
		{
			applicationContext.feedItems.clear();
			applicationContext.feedItems = null;
		}

		// Clears any pending scroll target so this screen does not jump to an item chosen
		// elsewhere.
		applicationContext.scrollToItemId = null;

		// Runs before the listeners are attached; it sets which of the two views is visible and
		// discards any existing adapter.
		updateViewMode();

		ImageView playlistButton = (ImageView) findViewById(R.id.title_button_podcast);
		View playlistDivider = findViewById(R.id.title_divider_podcast);
		if (applicationContext.config.isPodcastEnabled())
		{
			playlistButton.setVisibility(View.VISIBLE);
			playlistDivider.setVisibility(View.VISIBLE);
		}
		else
		{
			playlistButton.setVisibility(View.GONE);
			playlistDivider.setVisibility(View.GONE);
		}

		// Both views get the same kind of listener because either one can become visible after the
		// mode toggle.
		listView.setOnItemClickListener(new FeedItemClickListener(this));
		gridView.setOnItemClickListener(new FeedItemClickListener(this));
		registerForContextMenu(listView);
		registerForContextMenu(gridView);

		ImageView buttonMode = (ImageView) findViewById(R.id.title_button_mode);
		buttonMode.setOnClickListener(new ViewModeToggleListener(this));

		ImageView podcastButton = (ImageView) findViewById(R.id.title_button_podcast);
		podcastButton.setOnClickListener(new ItemListPlayListClickListener(this));

		ImageView searchButton = (ImageView) findViewById(R.id.title_button_search);
		searchButton.setOnClickListener(new ItemListSearchClickListener(this));

		// The base Activity onCreate is called only after all views and listeners have been set
		// up.
		super.onCreate(savedInstanceState);
	}

	/**
	 * Merges a freshly loaded list into the current adapter and reports the kind of change through
	 * updateType. It returns null if any step throws. Example: the adapter holds A,B,C and the new
	 * list is A,C. A and C are matched and flagged Update, B keeps flag None and goes into
	 * removedItems, and updateType is 1. If the new list is A,B,C,D, then D is not found, the
	 * adapter is rebuilt from the new list, and updateType is 2.
	 */
	FeedItemLoadResult mergeFeedItems(List<FeedItem> newFeedItems)
	{
		FeedItemLoadResult loadResult = null;
		try
		{
			// With no adapter yet, this is a first load and takes the else branch, which always
			// builds a new adapter.
			boolean isUpdate = (feedItemAdapter != null);
			if (isUpdate)
			{
				loadResult = new FeedItemLoadResult(this);
				loadResult.addedItems = new ArrayList<FeedItem>();
				loadResult.removedItems = new ArrayList<FeedItem>();

				// Resets every flag to None first, so after matching, any item still at None had
				// no counterpart in the new list.
				for (int i = 0; i < feedItemAdapter.getCount(); i++)
				{
					FeedItem feedItem = (FeedItem) feedItemAdapter.getItem(i);
					feedItem.setFlag(FlagEnum.None);
				}

				for (FeedItem newFeedItem : newFeedItems)
				{
					boolean isFeedItemExists = false;
					int feedItemCount = feedItemAdapter.getCount();
					for (int i = 0; i < feedItemCount; i++)
					{
						FeedItem oldFeedItem = (FeedItem) feedItemAdapter.getItem(i);
						// Matching is by item id with equals. A null id throws, which the outer
						// catch turns into a null result.
						if (oldFeedItem.getFeedItemId().equals(newFeedItem.getFeedItemId()))
						{
							// Copies only the status fields onto the existing object, so the
							// adapter keeps its own instances and row positions.
							oldFeedItem.setIsDeleted(newFeedItem.getIsDeleted());
							oldFeedItem.setIsRead(newFeedItem.getIsRead());
							oldFeedItem.setIsStar(newFeedItem.getIsStar());
							oldFeedItem.setArticleStatus(newFeedItem.getArticleStatus());
							oldFeedItem.setEnclosureStatus(newFeedItem.getEnclosureStatus());
							oldFeedItem.setFlag(FlagEnum.Update);
							isFeedItemExists = true;
							break;
						}
					}

					// A single item missing from the adapter makes an in-place update impossible,
					// so the whole adapter is rebuilt from the new list and the scan stops at
					// once.
					if (!isFeedItemExists)
					{
						// Grid mode takes priority; in list mode the list-item style picks the
						// simple or the rich row layout.
						if (applicationContext.preferences.getDisplayMode() == DisplayMode.Grid)
							feedItemAdapter = new FeedItemAdapter(this, newFeedItems, R.layout.feeditem_grid_item, feedId == null);
						else if (applicationContext.preferences.getListItemStyle() == ListItemStyle.ClassicSimple)
							feedItemAdapter = new FeedItemAdapter(this, newFeedItems, R.layout.feeditem_list_item_classic_simple, feedId == null);
						else
							feedItemAdapter = new FeedItemAdapter(this, newFeedItems, R.layout.feeditem_list_item_classic_rich, feedId == null);

						loadResult = new FeedItemLoadResult(this);
						loadResult.updateType = 2;
						return loadResult;
					}
				}

				// Only removals are collected; addedItems stays empty on this path.
				boolean isRemoveFlag = false;
				for (int i = 0; i < feedItemAdapter.getCount(); i++)
				{
					FeedItem feedItem = (FeedItem) feedItemAdapter.getItem(i);
					if (feedItem.getFlag() == FlagEnum.None)
					{
						isRemoveFlag = true;
						loadResult.removedItems.add(feedItem);
					}
				}

				// 2: adapter rebuilt, 1: items were removed, 0: unchanged
				loadResult.updateType = isRemoveFlag ? 1 : 0;
			}
			else
			{
				// First load: the adapter is built from the new list with the same layout choice
				// as the rebuild path.
				if (applicationContext.preferences.getDisplayMode() == DisplayMode.Grid)
					feedItemAdapter = new FeedItemAdapter(this, newFeedItems, R.layout.feeditem_grid_item, feedId == null);
				else if (applicationContext.preferences.getListItemStyle() == ListItemStyle.ClassicSimple)
					feedItemAdapter = new FeedItemAdapter(this, newFeedItems, R.layout.feeditem_list_item_classic_simple, feedId == null);
				else
					feedItemAdapter = new FeedItemAdapter(this, newFeedItems, R.layout.feeditem_list_item_classic_rich, feedId == null);

				loadResult = new FeedItemLoadResult(this);
				loadResult.updateType = 2;
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
			loadResult = null;
		}
		return loadResult;
	}

	/**
	 * Resolves the tapped position through getFeedItemAt so a list header is skipped, then opens
	 * the detail screen for that item id with request code 5.
	 */
	void openFeedItem(int position)
	{
		try
		{
			FeedItem feedItem = getFeedItemAt(position);
			if (feedItem != null)
			{
				Intent intent = new Intent(this, FeedItemDetailActivity.class);
				intent.putExtra("feeditemid", feedItem.getFeedItemId());
				startActivityForResult(intent, 5);
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Decrements the open-request count. Example: show, show, hide leaves the count at 1 and the
	 * spinner visible; the second hide hides it.
	 */
	void hideProgress()
	{
		progressCount--;
		if (progressCount <= 0)
		{
			((ProgressBar) findViewById(R.id.title_progress)).setVisibility(View.GONE);
			// Clamps the count at zero so extra hide calls cannot push it negative and swallow a
			// later show.
			progressCount = 0;
		}
	}

	void showProgress()
	{
		progressCount++;
		((ProgressBar) findViewById(R.id.title_progress)).setVisibility(View.VISIBLE);
	}

	/**
	 * Inflates the full item menu and then removes entries that do not fit the item's state. The
	 * position from the menu info is used on the adapter directly.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		try
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			FeedItem feedItem = (FeedItem) feedItemAdapter.getItem(info.position);
			if (feedItem.getTitle() != null) menu.setHeaderTitle(feedItem.getTitle());

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.feeditem_context_menu, menu);

			// Article entries: when completed both are removed, when pending only undownload
			// remains, otherwise only download remains.
			if (feedItem.getArticleStatus() == ArticleStatusEnum.DownloadCompleted)
			{
				menu.removeItem(R.id.feeditem_context_menu_download_article);
				menu.removeItem(R.id.feeditem_context_menu_undownload_article);
			}
			else if (feedItem.getArticleStatus() == ArticleStatusEnum.DownloadPending)
			{
				menu.removeItem(R.id.feeditem_context_menu_download_article);
			}
			else
			{
				menu.removeItem(R.id.feeditem_context_menu_undownload_article);
			}

			// Podcast entries: with no enclosure link or podcasts disabled, all three go. When
			// completed only redownload remains, when pending only undownload, otherwise only
			// download.
			if (feedItem.getEnclosureLink() == null || !applicationContext.config.isPodcastEnabled())
			{
				menu.removeItem(R.id.feeditem_context_menu_download_podcast);
				menu.removeItem(R.id.feeditem_context_menu_undownload_podcast);
				menu.removeItem(R.id.feeditem_context_menu_redownload_podcast);
			}
			else
			{
				if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadCompleted)
				{
					menu.removeItem(R.id.feeditem_context_menu_download_podcast);
					menu.removeItem(R.id.feeditem_context_menu_undownload_podcast);
				}
				else
				{
					menu.removeItem(R.id.feeditem_context_menu_redownload_podcast);
					if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadPending)
					{
						menu.removeItem(R.id.feeditem_context_menu_download_podcast);
					}
					else
					{
						menu.removeItem(R.id.feeditem_context_menu_undownload_podcast);
					}
				}
			}

			// Turning off article download overrides the status-based choice above and removes
			// both article entries.
			if (!applicationContext.config.isArticleDownloadEnabled())
			{
				menu.removeItem(R.id.feeditem_context_menu_download_article);
				menu.removeItem(R.id.feeditem_context_menu_undownload_article);
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Maps an adapter-view position to an item. In list mode with a HeaderViewListAdapter the
	 * header sits at position 0, so position 3 maps to adapter item 2, and position 0 returns
	 * null. Grid positions are used as they are.
	 */
	final FeedItem getFeedItemAt(int position)
	{
		FeedItem feedItem = null;
		if (applicationContext.preferences.getDisplayMode() == DisplayMode.List)
		{
			if (listView.getAdapter().getClass() == HeaderViewListAdapter.class)
			{
				if (position - 1 >= 0)
				{
					feedItem = (FeedItem) feedItemAdapter.getItem(position - 1);
				}
			}
			else
			{
				if (position >= 0)
				{
					feedItem = (FeedItem) feedItemAdapter.getItem(position);
				}
			}
		}
		else
		{
			feedItem = (FeedItem) feedItemAdapter.getItem(position);
		}
		return feedItem;
	}

	/**
	 * Returns the on-screen row view for an adapter position, or null when it is scrolled out of
	 * view. Children are indexed from the first visible position: with 10 first visible, position
	 * 12 is child 2.
	 */
	final View getItemViewAt(int position)
	{
		View item = null;
		if (applicationContext.preferences.getDisplayMode() == DisplayMode.Grid)
		{
			if (position < gridView.getFirstVisiblePosition() || position > gridView.getLastVisiblePosition())
			{
				return null;
			}
			item = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
		}
		else
		{
			if (position < listView.getFirstVisiblePosition() || position > listView.getLastVisiblePosition())
			{
				return null;
			}
			item = listView.getChildAt(position - listView.getFirstVisiblePosition());
		}
		return item;
	}

	@Override
	public final void handleIntent(Intent intent)
	{
		// A local variable that shadows the field; it holds the feed id sent in the intent, if
		// any.
		Long feedId = null;
		try
		{
			if (intent.getExtras() == null)
			{
				refresh();
			}
			else
			{
				if (intent.getExtras().containsKey("feed_id"))
				{
					feedId = intent.getLongExtra("feed_id", -1);
				}

				// Skips the reload only when both this screen and the intent name a feed and the
				// two ids differ. Example: this.feedId 7 and intent 9 gives no refresh; an intent
				// without feed_id always reloads.
				if ((this.feedId == null) || (feedId == null) || (feedId == -1) || (this.feedId != null && feedId.equals(this.feedId)))
				{
					refresh();
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Sends each menu entry to its task. Download and undownload share one toggle call, for
	 * articles and for podcasts alike. An exception falls back to the base handler's result.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean result = false;
		try
		{
			if (item.getItemId() == R.id.feeditem_context_menu_toggle_star)
			{
				toggleStar(info.position);
				result = true;
			}
			else if (item.getItemId() == R.id.feeditem_context_menu_download_article)
			{
				toggleArticleDownload(info.position);
				result = true;
			}
			else if (item.getItemId() == R.id.feeditem_context_menu_undownload_article)
			{
				toggleArticleDownload(info.position);
				result = true;
			}
			else if (item.getItemId() == R.id.feeditem_context_menu_download_podcast)
			{
				togglePodcastDownload(info.position);
				result = true;
			}
			else if (item.getItemId() == R.id.feeditem_context_menu_redownload_podcast)
			{
				redownloadPodcast(info.position);
				result = true;
			}
			else if (item.getItemId() == R.id.feeditem_context_menu_undownload_podcast)
			{
				togglePodcastDownload(info.position);
				result = true;
			}
			else if (item.getItemId() == R.id.feeditem_context_menu_toggle_read)
			{
				toggleRead(info.position);
				result = true;
			}
			else if (item.getItemId() == R.id.feeditem_context_menu_mark_readuntilhere)
			{
				markReadUntilHere(info.position);
				result = true;
			}
			else if (item.getItemId() == R.id.feeditem_context_menu_mark_readtobottom)
			{
				markReadToBottom(info.position);
				result = true;
			}
			else if (item.getItemId() == R.id.feeditem_context_menu_delete)
			{
				deleteItem(info.position);
				result = true;
			}
			else
			{
				result = super.onContextItemSelected(item);
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	/**
	 * Called from onResume when a shared list already exists. An empty or null list shows the
	 * no-items text and empties the adapter. When the adapter no longer matches the list, the
	 * method reloads. Otherwise it scrolls and rebinds the visible rows in place.
	 */
	private void restoreItems()
	{
		try
		{
			if (applicationContext.feedItems == null || applicationContext.feedItems.size() == 0)
			{
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(getString(R.string.no_items));
				listView.setVisibility(View.GONE);
				gridView.setVisibility(View.GONE);

				if (feedItemAdapter != null)
				{
					feedItemAdapter.clear();
					feedItemAdapter.notifyDataSetChanged();
				}
			}
			else if (feedItemAdapter != null)
			{
				// Either size check failing means items were added or removed since the adapter
				// was built, so a full reload is simpler than patching.
				if (applicationContext.feedItems.size() != lastItemCount)
				{
					refresh();
				}
				else if (applicationContext.feedItems.size() != feedItemAdapter.getCount())
				{
					refresh();
				}
				else
				{
					for (int i = 0; i < applicationContext.feedItems.size(); i++)
					{
						// Compares references rather than ids, so even a copy with the same
						// content at the same index triggers a reload.
						if ((FeedItem) feedItemAdapter.getItem(i) != applicationContext.feedItems.get(i))
						{
							refresh();
							return;
						}
					}

					// Runs before rebinding, so rows that become visible through the jump are
					// rebound too.
					scrollToSelectedItem();

					try
					{
						if (applicationContext.feedItems == null || applicationContext.feedItems.size() <= 0)
						{
							refresh();
							return;
						}

						// Rebinds only the rows currently on screen, since getItemViewAt returns
						// null for the rest, so visible rows show the current item state without
						// rebuilding the adapter.
						for (int i = 0; i < applicationContext.feedItems.size(); i++)
						{
							View view = getItemViewAt(i);
							if (view == null) continue;

							FeedItem pendingItem = applicationContext.feedItems.get(i);
							// Looks up the item's feed in the shared map by feed id, and passes it
							// to bindView together with the item.
							Feed feed = applicationContext.feedMap.get(pendingItem.getFeed().getFeedId());
							// Wraps the existing row view in a new holder, choosing the grid or
							// list form to match the current mode.
							FeedItemViewHolder holder = new FeedItemViewHolder(view, applicationContext.preferences.getDisplayMode() == DisplayMode.Grid);

							if (applicationContext.preferences.getDisplayMode() == DisplayMode.Grid)
							{
								FeedItemAdapter.bindView(applicationContext, R.layout.feeditem_grid_item, holder, pendingItem, feedId == null, feed);
							}
							else
							{
								if (applicationContext.preferences.getListItemStyle() == ListItemStyle.ClassicSimple)
								{
									FeedItemAdapter.bindView(applicationContext, R.layout.feeditem_list_item_classic_simple, holder, pendingItem, feedId == null, feed);
								}
								else
								{
									FeedItemAdapter.bindView(applicationContext, R.layout.feeditem_list_item_classic_rich, holder, pendingItem, feedId == null, feed);
								}
							}
						}
					}
					catch (Exception e)
					{
						LogUtils.logError(e);
					}
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Allows only one load at a time: a call while a task is pending or running is dropped, not
	 * queued.
	 */
	@Override
	public final void refresh()
	{
		try
		{
			if (loadTask == null || loadTask.getStatus() == TaskStatus.FINISHED)
			{
				loadTask = new FeedItemLoadTask(this);
				loadTask.execute();
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Redraws rows from the adapter's current data without reloading; it does nothing before the
	 * first load.
	 */
	public final void refreshList()
	{
		if (feedItemAdapter != null)
		{
			feedItemAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the title icon and text. A per-feed screen uses the feed's cached favicon, found by its
	 * MD5 key, with the rss_yellow icon as fallback. Other screens use the icon for listType. The
	 * text gets an unread/total suffix counted from the adapter, for example "Tech (3/10)".
	 */
	public final void updateTitle()
	{
		try
		{
			ImageView titleIcon = (ImageView) findViewById(R.id.title_icon);
			try
			{
				if ((feedId != null))
				{
					Feed feed = applicationContext.feedMap.get(feedId);
					// Loads the favicon only when a cache exists, the feed has a key and the file
					// is present; a null drawable still falls back.
					if (applicationContext.favIconCache != null && feed.getFavIconUrlMD5() != null && applicationContext.favIconCache.fileExists(feed.getFavIconUrlMD5()))
					{
						Drawable drawable = applicationContext.favIconCache.loadDrawable(feed.getFavIconUrlMD5());
						if (drawable != null)
						{
							titleIcon.setImageDrawable(drawable);
						}
						else
						{
							titleIcon.setImageResource(R.drawable.rss_yellow);
						}
					}
					else
					{
						titleIcon.setImageResource(R.drawable.rss_yellow);
					}
				}
				else
				{
					switch (listType)
					{
						case All:
							titleIcon.setImageResource(R.drawable.tab_all);
							break;
						case Latest:
							titleIcon.setImageResource(R.drawable.tab_latest);
							break;
						case Unread:
							titleIcon.setImageResource(R.drawable.tab_unread);
							break;
						case Star:
							titleIcon.setImageResource(R.drawable.tab_star);
							break;
						case Podcast:
							titleIcon.setImageResource(R.drawable.tab_podcast);
							break;
						case Source:
							titleIcon.setImageResource(R.drawable.tab_source);
							break;
						case Search:
							titleIcon.setImageResource(R.drawable.search);
							break;
						default:
							titleIcon.setImageResource(R.drawable.rss_yellow);
							break;
					}
				}
			}
			catch (Exception e)
			{
				titleIcon.setImageResource(R.drawable.rss_yellow);
			}

			String title = "";
			TextView titleText = (TextView) findViewById(R.id.title_text);
			if (feedId != null)
			{
				Feed feed = applicationContext.feedMap.get(feedId);
				title = feed.getTitle();
			}
			else if (categoryId != null)
			{
				// A category screen relies on category being set whenever categoryId is.
				title = category.getName();
			}
			else
			{
				switch (listType)
				{
					case All:
						title = getString(R.string.tab_all);
						break;
					case Latest:
						title = getString(R.string.tab_latest);
						break;
					case Unread:
						title = getString(R.string.tab_unread);
						break;
					case Star:
						title = getString(R.string.tab_star);
						break;
					case Podcast:
						title = getString(R.string.tab_podcast);
						break;
					case Source:
						title = getString(R.string.tab_source);
						break;
					case Search:
						title = getString(R.string.search);
						break;
					default:
						title = getString(R.string.app_name);
						break;
				}
			}

			// Search screens always show the query itself, overriding whichever title was chosen
			// above.
			if (listType == ActivityType.Search) title = searchQuery;

			// Both counts stay 0 until the shared list and the adapter both exist.
			int feedItemCount = applicationContext.feedItems != null && feedItemAdapter != null ? feedItemAdapter.getCount() : 0;
			int feedItemUnreadCount = 0;

			if (applicationContext.feedItems != null && feedItemAdapter != null)
			{
				for (int i = 0; i < feedItemAdapter.getCount(); i++)
				{
					FeedItem item = (FeedItem) feedItemAdapter.getItem(i);
					if (!item.getIsRead()) feedItemUnreadCount++;
				}
			}

			titleText.setText(title + String.format(" (%d/%d)", feedItemUnreadCount, feedItemCount));
		}
		catch (Exception e)
		{
			// Exceptions without a message are dropped without logging.
			if (e.getMessage() != null) LogUtils.logError(e);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Reapplies the theme after a configuration change.
		ThemeHelper.applyTheme(this);
	}

	/**
	 * With confirm actions on, a dialog gives both buttons to one listener. With confirm actions
	 * off, the list-read task runs at once.
	 */
	protected final void confirmMarkAllRead()
	{
		try
		{
			ConfirmMarkAllReadListener confirmTask = new ConfirmMarkAllReadListener(this);
			if (applicationContext.preferences.isConfirmActions())
			{
				new AlertDialog.Builder(this)
						.setMessage(R.string.confirm_message)
						.setIcon(R.drawable.exclamation)
						.setTitle(R.string.confirm_title)
						.setPositiveButton(getString(R.string.ok), confirmTask)
						.setNegativeButton(getString(R.string.cancel), confirmTask)
						.show();
			}
			else
			{
				new MarkListReadTask(this).execute();
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Same dialog pattern; without confirmation it runs a FeedItemSaveTask directly.
	 */
	protected final void confirmMarkAllUnread()
	{
		try
		{
			ConfirmMarkAllUnreadListener confirmTask = new ConfirmMarkAllUnreadListener(this);
			if (applicationContext.preferences.isConfirmActions())
			{
				new AlertDialog.Builder(this)
						.setMessage(R.string.confirm_message)
						.setIcon(R.drawable.exclamation)
						.setTitle(R.string.confirm_title)
						.setPositiveButton(getString(R.string.ok), confirmTask)
						.setNegativeButton(getString(R.string.cancel), confirmTask)
						.show();
			}
			else
			{
				new FeedItemSaveTask(this).execute();
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Same dialog pattern for deleting every listed item; without confirmation DeleteListItemsTask
	 * runs directly.
	 */
	protected final void confirmDeleteAll()
	{
		try
		{
			ConfirmDeleteItemsListener confirmTask = new ConfirmDeleteItemsListener(this);
			if (applicationContext.preferences.isConfirmActions())
			{
				new AlertDialog.Builder(this)
						.setMessage(R.string.confirm_message)
						.setIcon(R.drawable.exclamation)
						.setTitle(R.string.confirm_title)
						.setPositiveButton(getString(R.string.ok), confirmTask)
						.setNegativeButton(getString(R.string.cancel), confirmTask)
						.show();
			}
			else
			{
				new DeleteListItemsTask(this).execute();
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Sets the fullscreen flag through the window attributes and lets layout extend past the
	 * screen insets; onResume calls this or exitFullscreen on every resume to match the
	 * preference.
	 */
	protected final void enterFullscreen()
	{
		android.view.WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.flags |= android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(attr);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	/**
	 * Same flow as confirmMarkAllRead and the same direct task, but with its own dialog listener.
	 */
	protected final void confirmMarkFeedRead()
	{
		try
		{
			ConfirmMarkFeedReadListener confirmTask = new ConfirmMarkFeedReadListener(this);
			if (applicationContext.preferences.isConfirmActions())
			{
				new AlertDialog.Builder(this)
						.setMessage(R.string.confirm_message)
						.setIcon(R.drawable.exclamation)
						.setTitle(R.string.confirm_title)
						.setPositiveButton(getString(R.string.ok), confirmTask)
						.setNegativeButton(getString(R.string.cancel), confirmTask)
						.show();
			}
			else
			{
				new MarkListReadTask(this).execute();
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	@Override
	public final void reloadSettings()
	{
		// Dropping the adapter makes the next mergeFeedItems take the first-load branch and
		// rebuild with the current layout preferences.
		feedItemAdapter = null;
	}

	/**
	 * Undoes exactly the flags set by enterFullscreen.
	 */
	protected final void exitFullscreen()
	{
		android.view.WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.flags &= (~android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attr);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	/**
	 * Each single-item action below only starts its task with the adapter-view position from the
	 * menu, and it logs rather than rethrows a failure to start.
	 */
	private void markReadToBottom(int position)
	{
		try
		{
			new MarkVisibleItemsReadTask(this, position).execute();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	private void toggleArticleDownload(int position)
	{
		try
		{
			new ToggleDownloadTask(this, position).execute();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	private void togglePodcastDownload(int position)
	{
		try
		{
			new TogglePodcastDownloadTask(this, position).execute();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	private void markReadUntilHere(int position)
	{
		try
		{
			new MarkItemsReadTask(this, position).execute();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Also callable from elsewhere in the package, not only from the context menu.
	 */
	final void toggleRead(int position)
	{
		try
		{
			new ToggleReadTask(this, position).execute();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	private void redownloadPodcast(int position)
	{
		try
		{
			new DownloadEnclosureTask(this, position).execute();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Also callable from elsewhere in the package, not only from the context menu.
	 */
	final void toggleStar(int position)
	{
		try
		{
			new ToggleStarTask(this, position).execute();
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Shows one view and hides the other; the mode button shows the icon of the mode it would
	 * switch to. The swipe listener is attached only to the list. The adapter is cleared and
	 * dropped so the next load builds one with the right layout.
	 */
	final void updateViewMode()
	{
		ImageView buttonMode = (ImageView) findViewById(R.id.title_button_mode);
		if (applicationContext.preferences.getDisplayMode() == DisplayMode.Grid)
		{
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			buttonMode.setImageResource(R.drawable.ic_bar_list);
		}
		else
		{
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			buttonMode.setImageResource(R.drawable.ic_bar_grid);
			touchListener = new SwipeGestureListener(this, this);
			listView.setOnTouchListener(touchListener);
		}

		if (feedItemAdapter != null)
		{
			feedItemAdapter.clear();
			feedItemAdapter = null;
		}
	}

	/**
	 * Selects the row just above the target item so the item before it stays in view. Example: a
	 * match at index 5 selects 4, and a match at 0 stays at 0.
	 */
	final void scrollToSelectedItem()
	{
		try
		{
			if ((applicationContext.scrollToItemId == null) || (feedItemAdapter == null) || (feedItemAdapter.isEmpty())) return;

			for (int i = 0; i < feedItemAdapter.getCount(); i++)
			{
				FeedItem feedItem = (FeedItem) feedItemAdapter.getItem(i);
				if (feedItem.getFeedItemId().longValue() == applicationContext.scrollToItemId.longValue())
				{
					if (i - 1 >= 0) i--;

					if (applicationContext.preferences.getDisplayMode() == DisplayMode.Grid)
						gridView.setSelection(i);
					else
						listView.setSelection(i);
					return;
				}
			}
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
		finally
		{
			// Runs in finally, so the target is consumed even on an early return, a missing match
			// or an error, and can never scroll twice.
			applicationContext.scrollToItemId = null;
		}
	}

	/**
	 * Marks the item deleted before starting the task, so a second request for the same item
	 * starts no second task; a header position yields null and is ignored.
	 */
	public final void deleteItem(int position)
	{
		FeedItem feedItem = getFeedItemAt(position);
		if (feedItem != null)
		{
			if (!feedItem.getIsDeleted())
			{
				feedItem.setIsDeleted(true);
				new DeleteFeedItemTask(this, feedItem).execute();
			}
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Unregisters the receiver created in onResume; each pause must follow a resume, or this
		// call has no registered receiver to remove.
		unregisterReceiver(uiReceiver);
		applicationContext.tracker.pause();
		applicationContext.isForeground = false;
	}

	@Override
	protected void onResume()
	{
		// Window flags are applied before super.onResume, and the theme after them.
		if (applicationContext.preferences.isFullscreen())
			enterFullscreen();
		else
			exitFullscreen();

		ThemeHelper.applyTheme(this);

		super.onResume();
		applicationContext.isForeground = true;
		// A new receiver is created on each resume to match the unregister in onPause.
		uiReceiver = new Service2UiReceiver(this);
		IntentFilter filter = new IntentFilter(applicationContext.uiAction);
		registerReceiver(uiReceiver, filter);

		// A null shared list, as after onCreate, starts a load; otherwise the existing items are
		// checked, rebound and counted in the title.
		if (applicationContext.feedItems == null)
		{
			refresh();
		}
		else
		{
			restoreItems();
			updateTitle();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		try
		{
			// Routes activity-level touches to the swipe detector when one exists; otherwise, or
			// on an error, the base handling runs.
			if (touchListener == null || touchListener.detector == null) return super.onTouchEvent(event);
			return touchListener.detector.onTouchEvent(event);
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onLowMemory()
	{
		// Frees memory through the shared context before the base handler runs.
		ApplicationContext.freeMemory();
		super.onLowMemory();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Detaches the adapters from both views after the base onDestroy has run.
			if (listView != null) this.listView.setAdapter(null);
			if (gridView != null) this.gridView.setAdapter(null);
		}
		catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

}
