/*
 * Shows feed items as a playlist with a title bar, a long-press context menu and an options menu,
 * and drives the shared player held by the application context. Item taps and the play menu entry
 * go through playPosition: video enclosures open in an external viewer, and other items are played
 * or paused on the shared player. Data changes such as reload, queue toggle, star, delete and
 * download run as small task objects built with this activity. The static listMode switches
 * between PlayList and Podcast views; onCreate sets it to PlayList, and Back in Podcast mode
 * restores PlayList and reloads. The player is connected in onCreate, disconnected in onPause, and
 * the activity registers as its listener in onResume.
 */
package com.wellaren.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.mobile.adapter.PlaylistAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.context.RepeatMode;
import com.wellaren.mobile.context.ShuffleState;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.TouchListView;

import java.util.List;

import point.cours.R;

public class PlayListActivity extends Activity
{
	ApplicationContext appContext;
	/**
	 * Number of showProgress calls not yet matched by hideProgress; the title spinner stays
	 * visible while it is above zero.
	 */
	int progressCount = 0;
	boolean shouldRefresh = false;
	int lastPosition = 0;

	// Helpers
	protected PlaylistHelper playlistHelper;

	// Lists.
	TextView emptyText;
	TouchListView playlistView;
	public PlaylistAdapter listAdapter;
	List items;

	GestureDetector gestureDetector;

	/**
	 * Static, so every instance of this activity shares one mode; onCreate resets it to PlayList
	 * and onKeyDown switches back from Podcast.
	 */
	public static PlayListMode listMode;

	/**
	 * Attached to the title bar layout in onCreate.
	 */
	private View.OnTouchListener titleTouchListener = new TitleTouchListener(this);

	/**
	 * Plays the item at an adapter position. A video enclosure opens the downloaded file if its
	 * status is DownloadCompleted and the file under its MD5 key still exists, and otherwise opens
	 * the remote link. Any other item goes to the shared player: if it is already the current
	 * item, the call pauses it when playing and starts it otherwise; a different item becomes
	 * current and starts. Errors, including a null enclosure type or a missing viewer, are logged
	 * rather than thrown.
	 */
	final void playPosition(int itemPosition)
	{
		try
		{
			FeedItem feedItem = (FeedItem) listAdapter.getItem(itemPosition);
			// Case-insensitive substring test, so "video/mp4" and "Video/3gpp" both count as
			// video.
			if (feedItem.getEnclosureType().toLowerCase().contains("video"))
			{
				if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadCompleted && appContext.downloadManager.fileExists(feedItem.getEnclosureLinkMD5()))
				{
					playWithExternal(itemPosition);
				} else
				{
					playOnline(itemPosition);
				}
			} else
			{
				try
				{
					// In Podcast mode, playing an item also toggles its queue membership through
					// ToggleQueuedTask before playback starts.
					if (listMode != PlayListMode.PlayList)
					{
						toggleQueue(feedItem);
					}
					// Items are matched by feed item id, not by object identity, so a reloaded
					// copy of the playing item still counts as current.
					if (appContext.player.getCurrentItem() != null && appContext.player.getCurrentItem().getFeedItemId().equals(feedItem.getFeedItemId()))
					{
						if (appContext.player.isPlaying())
						{
							appContext.player.pause();
						} else
						{
							appContext.player.setCurrentItem(feedItem);
							appContext.player.start();
						}
					} else
					{
						appContext.player.setCurrentItem(feedItem);
						appContext.player.start();
					}
				} catch (Exception e)
				{
					LogUtils.logError(e);
				}
			}
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}

	}

	/**
	 * Passes the remote enclosure link and its MIME type to whatever activity handles ACTION_VIEW.
	 * If no activity matches, startActivity throws; callers catch and log it.
	 */
	private void playOnline(int itemPosition)
	{
		FeedItem feedItem = (FeedItem) listAdapter.getItem(itemPosition);

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(feedItem.getEnclosureLink().toString()), feedItem.getEnclosureType());
		startActivity(intent);
	}

	/**
	 * Sets FLAG_FULLSCREEN through the window attributes and adds the no-limits and in-screen
	 * layout flags. exitFullscreen clears the same three flags. onResume picks one of the two from
	 * the fullscreen preference before super.onResume.
	 */
	final void enterFullscreen()
	{
		try
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	private void playWithExternal(int itemPosition)
	{
		FeedItem feedItem = (FeedItem) listAdapter.getItem(itemPosition);

		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + appContext.downloadManager.getFilePath(feedItem.getEnclosureLinkMD5())), feedItem.getEnclosureType());
		startActivity(intent);
	}

	final void exitFullscreen()
	{
		try
		{
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Used by both the add and the remove menu entries, because the task toggles the queued state
	 * instead of setting it.
	 */
	private void toggleQueueAt(int itemPosition)
	{
		FeedItem feedItem = (FeedItem) listAdapter.getItem(itemPosition);
		toggleQueue(feedItem);
	}

	/**
	 * Both the download and the undownload context entries call this; the one toggle task serves
	 * both directions.
	 */
	private void toggleDownload(int itemPosition)
	{
		try
		{
			FeedItem item = (FeedItem) listAdapter.getItem(itemPosition);
			FeedItemDownloadToggleTask task = new FeedItemDownloadToggleTask(this, item);
			task.execute();
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	// Hides the title progress bar once all pending operations have finished.
	static void hideProgress(PlayListActivity activity)
	{
		try
		{
			// The count is decremented first. If extra hide calls push it below zero, it is reset
			// to 0 so the next showProgress starts again from 1. For example, two shows give 2;
			// the first hide leaves 1 and the spinner visible; the second reaches 0 and hides it.
			activity.progressCount--;
			if (activity.progressCount <= 0)
			{
				ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.title_progress);
				progressBar.setVisibility(View.GONE);
				activity.progressCount = 0;
			}
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Increments the pending count and shows the title spinner on every call; each call is meant
	 * to be balanced by one hideProgress.
	 */
	static void showProgress(PlayListActivity activity)
	{
		try
		{
			activity.progressCount++;
			ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.title_progress);
			progressBar.setVisibility(View.VISIBLE);
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	// Actions
	public final void reloadList()
	{
		// Reloads the list contents through ReloadListTask; it is called at the end of onCreate
		// setup and again when Back leaves Podcast mode.
		try
		{
			ReloadListTask task = new ReloadListTask(this);
			task.execute();
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	public final void toggleQueue(FeedItem feedItem)
	{
		try
		{
			ToggleQueuedTask task = new ToggleQueuedTask(this, feedItem);
			task.execute();
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	/**
	 * Title rule: in PlayList mode it shows the current player item's title, or that item's link
	 * when the title is null, or the playlist string when nothing is current. Podcast mode shows
	 * the podcast string. Any other mode leaves the empty string, which clears the text.
	 */
	public final void updateTitle()
	{
		try
		{
			TextView titleText = (TextView) this.findViewById(R.id.title_text);
			String title = "";
			switch (listMode)
			{
			case PlayList:
				if (appContext.player.getCurrentItem() != null)
				{
					title = appContext.player.getCurrentItem().getTitle() != null ? appContext.player.getCurrentItem().getTitle() : appContext.player.getCurrentItem().getLink();
				} else
				{

					title = getString(R.string.playlist);
				}
				break;

			case Podcast:
				title = getString(R.string.podcast);
				break;

			default:
				break;
			}

			titleText.setText(title);
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	// Listeners
	private TouchListView.DropListener dropListener = new PlayListDropListener(this);

	/**
	 * Dispatches on the menu id using the long-pressed row's position. Every recognised id returns
	 * true even when its action failed and was only logged. Unknown ids and exceptions thrown
	 * outside the inner catches fall back to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean isHandled;
		try
		{
			if (item.getItemId() == R.id.playlist_context_menu_toggle_star)
			{
				try
				{
					FeedItem feedItem = (FeedItem) listAdapter.getItem(info.position);
					new ToggleStarTask(this, feedItem).execute();
				} catch (Exception e)
				{
					LogUtils.logError(e);
				}
				isHandled = true;
			} else if (item.getItemId() == R.id.playlist_context_menu_download_podcast)
			{
				toggleDownload(info.position);
				isHandled = true;
			} else if (item.getItemId() == R.id.playlist_context_menu_redownload_podcast)
			{
				try
				{
					FeedItem feedItem = (FeedItem) listAdapter.getItem(info.position);
					new MarkDownloadPendingTask(this, feedItem).execute();
				} catch (Exception e)
				{
					LogUtils.logError(e);
				}
				isHandled = true;
			} else if (item.getItemId() == R.id.playlist_context_menu_undownload_podcast)
			{
				toggleDownload(info.position);
				isHandled = true;
			} else if (item.getItemId() == R.id.playlist_context_menu_delete)
			{
				try
				{
					FeedItem feedItem = (FeedItem) listAdapter.getItem(info.position);
					// The item is flagged deleted in memory before its task starts, so a second
					// delete on the same row is skipped while the first task is still pending.
					if (feedItem != null && !feedItem.getIsDeleted())
					{
						feedItem.setIsDeleted(true);
						new DeleteItemTask(this, feedItem).execute();
					}
				} catch (Exception e)
				{
					LogUtils.logError(e);
				}
				isHandled = true;
			} else if (item.getItemId() == R.id.playlist_context_menu_play)
			{
				playPosition(info.position);
				isHandled = true;
			} else if (item.getItemId() == R.id.playlist_context_menu_playonline)
			{
				playOnline(info.position);
				isHandled = true;
			} else if (item.getItemId() == R.id.playlist_context_menu_playwith)
			{
				playWithExternal(info.position);
				isHandled = true;
			} else if (item.getItemId() == R.id.playlist_context_menu_playlistadd)
			{
				toggleQueueAt(info.position);
				isHandled = true;
			} else if (item.getItemId() == R.id.playlist_context_menu_playlistremove)
			{
				toggleQueueAt(info.position);
				isHandled = true;
			} else isHandled = super.onContextItemSelected(item);
		} catch (Exception e)
		{
			LogUtils.logError(e);
			// Reached, for example, when playOnline or playWithExternal finds no activity to
			// handle the intent.
			isHandled = super.onContextItemSelected(item);
		}

		return isHandled;
	}

	/**
	 * Setup order: the theme is applied and registered before super.onCreate and setContentView so
	 * the layout inflates with it. Any exception escaping the outer try finishes the activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		appContext = (ApplicationContext) getApplicationContext();
		ThemeHelper.applyTheme(this);
		appContext.themeManager.register(this);

		super.onCreate(savedInstanceState);

		try
		{
			// Find views.
			setContentView(R.layout.playlist);
			getWindow().setFormat(PixelFormat.RGBA_8888);

			emptyText = (TextView) findViewById(R.id.feeditem_empty);
			TextView overlayText = (TextView) findViewById(R.id.playlist_overlay_text);
			// The overlay text starts hidden.
			overlayText.setVisibility(View.GONE);

			FrameLayout gesturePane = (FrameLayout) findViewById(R.id.playlist_gesture_overlay);
			gesturePane.setOnTouchListener(new PlayListOverlayTouchListener(this));

			playlistHelper = new PlaylistHelper(this, this);
			listMode = PlayListMode.PlayList;
			ImageView titleAddButton = (ImageView) findViewById(R.id.title_button_add);
			ImageView titleDividerAdd = (ImageView) findViewById(R.id.title_divider_add);

			titleAddButton.setVisibility(View.VISIBLE);
			titleDividerAdd.setVisibility(View.VISIBLE);

			playlistView = (TouchListView) findViewById(R.id.nowplaying_list);

			playlistView.setDropListener(dropListener);
			// Long-press on a row builds its menu in onCreateContextMenu.
			this.registerForContextMenu(playlistView);

			// A failure while wiring the mode button or the item click listener is logged, and the
			// rest of setup still runs.
			try
			{
				ImageView button = (ImageView) findViewById(R.id.title_button_add);
				button.setOnClickListener(new PlayListModeToggleListener(this, button));
				playlistView.setOnItemClickListener(new PlayListItemClickListener(this));
			} catch (Exception e)
			{
				LogUtils.logError(e);
			}

			// Connect to player.
			appContext.player.connect();

			gestureDetector = new GestureDetector(this, new PlayListGestureListener(this));

			try
			{
				RelativeLayout titleLayout = (RelativeLayout) findViewById(R.id.title_bar);
				titleLayout.setOnTouchListener(titleTouchListener);
			} catch (Exception ex)
			{
				LogUtils.logError(ex);
			}

			reloadList();

			// The hint dialog appears on each create until the preference reports it as shown.
			if (!appContext.preferences.isPlaylistHintShown())
			{
				AlertDialog alertDialog = new AlertDialog.Builder(this).create();
				alertDialog.setTitle(R.string.playlist_hint_title);
				alertDialog.setMessage(getString(R.string.playlist_hint));
				alertDialog.setButton(getString(R.string.ok), new PlayListDialogClickListener(this));
				alertDialog.show();
			}
			appContext.tracker.trackPageView(getPackageName(), appContext.config.getSourceVersionName(), "PlayListActivity");
		} catch (Exception e)
		{
			LogUtils.logError(e);
			this.finish();
		}
	}

	/**
	 * Inflates the full menu, then removes entries by item state. With no enclosure link, the
	 * download, undownload, redownload and play entries go. DownloadCompleted keeps redownload and
	 * play. DownloadPending keeps only undownload. Any other status keeps only download. A queued
	 * item hides add and an unqueued one hides remove. The item currently in the player hides
	 * both, so it cannot be queued or dequeued from here.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		try
		{
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

			FeedItem feedItem = (FeedItem) listAdapter.getItem(info.position);

			if (feedItem.getTitle() != null)
			{
				menu.setHeaderTitle(feedItem.getTitle());
			}

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.playlist_context_menu, menu);

			if (feedItem.getEnclosureLink() == null)
			{
				menu.removeItem(R.id.playlist_context_menu_download_podcast);
				menu.removeItem(R.id.playlist_context_menu_undownload_podcast);
				menu.removeItem(R.id.playlist_context_menu_redownload_podcast);
				menu.removeItem(R.id.playlist_context_menu_play);
			} else
			{
				if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadCompleted)
				{
					menu.removeItem(R.id.playlist_context_menu_download_podcast);
					menu.removeItem(R.id.playlist_context_menu_undownload_podcast);
				} else
				{
					menu.removeItem(R.id.playlist_context_menu_redownload_podcast);
					if (feedItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadPending)
					{
						menu.removeItem(R.id.playlist_context_menu_download_podcast);
						menu.removeItem(R.id.playlist_context_menu_play);
					} else
					{
						menu.removeItem(R.id.playlist_context_menu_undownload_podcast);
						menu.removeItem(R.id.playlist_context_menu_play);
					}
				}
			}

			if (feedItem.getIsQueued())
			{
				menu.removeItem(R.id.playlist_context_menu_playlistadd);
			} else
			{
				menu.removeItem(R.id.playlist_context_menu_playlistremove);
			}

			if (appContext.player.getCurrentItem() != null && appContext.player.getCurrentItem().getFeedItemId().equals(feedItem.getFeedItemId()))
			{
				menu.removeItem(R.id.playlist_context_menu_playlistremove);
				menu.removeItem(R.id.playlist_context_menu_playlistadd);
			}

		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.playlist_option_menu, menu);
		return true;
	}

	/**
	 * Back in Podcast mode returns to PlayList mode, restores the add button icon, reloads the
	 * list and consumes the event. Any other key, or Back in PlayList mode, gets the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isHandled;

		if (keyCode == KeyEvent.KEYCODE_BACK && listMode == PlayListMode.Podcast)
		{
			ImageView button = (ImageView) findViewById(R.id.title_button_add);
			listMode = PlayListMode.PlayList;
			button.setImageResource(R.drawable.ic_bar_add_on);
			reloadList();
			isHandled = true;
		} else
		{
			isHandled = super.onKeyDown(keyCode, event);
		}

		return isHandled;
	}

	/**
	 * Returns true for every id, including unrecognised ones, and any exception is logged.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		try
		{
			if (item.getItemId() == R.id.playlist_option_menu_clear_playlist)
			{
				new PlayListClearTask(this).execute();
			} else if (item.getItemId() == R.id.playlist_option_menu_update_all)
			{
				Toast.makeText(appContext, R.string.update_started, Toast.LENGTH_LONG).show();
				appContext.updateManager.update(false, true, true);
			} else if (item.getItemId() == R.id.playlist_option_menu_stop_update)
			{
				appContext.updateManager.stopUpdate();
				Toast.makeText(this, getString(R.string.request_stop_update), Toast.LENGTH_LONG).show();
			} else if (item.getItemId() == R.id.playlist_option_menu_shuffle)
			{
				try
				{
					CharSequence[] entries = getResources().getTextArray(R.array.playlist_shuffle_entries);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.shuffle));
					// The preselected row is the current ShuffleState ordinal, so the entries
					// array must list choices in enum order; the repeat dialog below relies on
					// RepeatMode the same way.
					builder.setSingleChoiceItems(entries, appContext.preferences.getShuffleState().ordinal(), new ShuffleChoiceListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				} catch (Exception e)
				{
					LogUtils.logError(e);
				}
			} else if (item.getItemId() == R.id.playlist_option_menu_repeat)
			{
				try
				{
					CharSequence[] entries = getResources().getTextArray(R.array.playlist_repeat_entries);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.repeat));
					builder.setSingleChoiceItems(entries, appContext.preferences.getRepeatMode().ordinal(), new RepeatChoiceListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				} catch (Exception e)
				{
					LogUtils.logError(e);
				}
			} else if (item.getItemId() == R.id.playlist_option_menu_sleep)
			{
				// If the sleep timer is running, this entry cancels it at once; otherwise it opens
				// SleepTimerActivity to choose a time.
				if (appContext.player.isSleepTimerOn())
				{
					appContext.player.setSleepTimer(false, 0);
					Toast.makeText(appContext, R.string.sleep_timer_stop, Toast.LENGTH_LONG).show();
				} else
				{
					startActivityForResult(new Intent(this, SleepTimerActivity.class), 20);
				}
			}
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}

		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		try
		{
			// Disconnect from player.
			appContext.player.disconnect();
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}

	}

	/**
	 * Called before each display of the options menu. Only one of update-all and stop-update is
	 * visible, chosen by whether any update is running. The repeat, shuffle and sleep titles
	 * append the current state, e.g. repeat + " (" + podcast + ")" when RepeatMode is
	 * RepeatPodcast.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem menu_update_all = menu.findItem(R.id.playlist_option_menu_update_all);
		MenuItem menu_stop_update = menu.findItem(R.id.playlist_option_menu_stop_update);

		if (appContext.updateManager.getUpdatingCount() > 0)
		{
			menu_update_all.setVisible(false);
			menu_stop_update.setVisible(true);
		} else
		{
			menu_update_all.setVisible(true);
			menu_stop_update.setVisible(false);
		}

		MenuItem repeat = menu.findItem(R.id.playlist_option_menu_repeat);

		if (appContext.preferences.getRepeatMode() == RepeatMode.RepeatPlaylist)
		{
			repeat.setTitle(getString(R.string.repeat) + " (" + getString(R.string.playlist) + ")");
		} else if (appContext.preferences.getRepeatMode() == RepeatMode.RepeatPodcast)
		{
			repeat.setTitle(getString(R.string.repeat) + " (" + getString(R.string.podcast) + ")");
		} else
		{
			repeat.setTitle(getString(R.string.repeat) + " (" + getString(R.string.off) + ")");
		}

		MenuItem shuffle = menu.findItem(R.id.playlist_option_menu_shuffle);

		if (appContext.preferences.getShuffleState() == ShuffleState.On)
		{
			shuffle.setTitle(getString(R.string.shuffle) + " (" + getString(R.string.on) + ")");
		} else
		{
			shuffle.setTitle(getString(R.string.shuffle) + " (" + getString(R.string.off) + ")");
		}

		MenuItem sleep = menu.findItem(R.id.playlist_option_menu_sleep);

		if (appContext.player.isSleepTimerOn())
		{
			sleep.setTitle(getString(R.string.sleep_timer) + " (" + getString(R.string.on) + ")");
		} else
		{
			sleep.setTitle(getString(R.string.sleep_timer) + " (" + getString(R.string.off) + ")");
		}

		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Fullscreen flags and the theme are applied before super.onResume. The activity re-registers
	 * as a player listener on each resume and rebinds visible rows if the adapter exists.
	 */
	@Override
	protected void onResume()
	{
		if (appContext.preferences.isFullscreen())
		{
			enterFullscreen();
		} else
		{
			exitFullscreen();
		}
		ThemeHelper.applyTheme(this);
		super.onResume();

		try
		{
			// Register as player listener.
			appContext.player.addListener(this);

			if (listAdapter != null) listAdapter.notifyDataSetChanged();
		} catch (Exception e)
		{
			LogUtils.logError(e);
		}
	}

}
