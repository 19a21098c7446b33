package com.wellaren.mobile.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.wellaren.mobile.activity.PlayListActivity;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.context.RepeatMode;
import com.wellaren.mobile.context.ShuffleState;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.util2.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// The podcast player (appContext.player): plays the audio enclosures of the playlist with the platform's MediaPlayer,
// the downloaded file if there is one, else the enclosure URL. It saves where each item stopped, goes on with the
// next item as the repeat and shuffle choices say, pauses when the sleep timer runs out and shows the media notification.
public final class PodcastPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

	private static final long PROGRESS_INTERVAL = 5000;

	ApplicationContext appContext;
	MediaPlayer mediaPlayer;
	FeedItem currentItem;

	private boolean prepared;
	private boolean sleepTimerOn;
	private Handler handler;
	private MediaProgressNotification notification;
	private List<PlayListActivity> listeners = new ArrayList<PlayListActivity>();

	/**
	 * Fires once on the main looper. The flag is cleared before pausing, so the screen shows the
	 * timer as off.
	 */
	private Runnable sleepTimer = new Runnable() {
		public void run() {
			sleepTimerOn = false;
			pause();
		}
	};

	// While playing: the position is saved and the notification shows the progress every few seconds.
	private Runnable progressTicker = new Runnable() {
		public void run() {
			// Reposts itself only while playing, so a pause ends the ticking.
			if (isPlaying()) {
				int position = mediaPlayer.getCurrentPosition();
				new SavePositionTask(PodcastPlayer.this, position).execute();
				int duration = mediaPlayer.getDuration();
				// For example, 90000 of 360000 ms gives 25. The long product keeps items past
				// about six hours from overflowing an int.
				showNotification(duration > 0 ? (int) (position * 100L / duration) : 0);
				getHandler().postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	public PodcastPlayer(ApplicationContext appContext) {
		this.appContext = appContext;
	}

	// A playlist screen comes up: it finds the item played last.
	public void connect() {
		try {
			long playingItemId = appContext.preferences.getPlayingItemId();
			// Only fills in when nothing is loaded. A stored id of -1 means none.
			if (currentItem == null && playingItemId >= 0) {
				currentItem = appContext.dataManager.getFeedItem(playingItemId);
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}
	}

	// The playlist screen goes away; the playing goes on.
	public void disconnect() {
		listeners.clear();
	}

	// The screen is told (title and list refreshed) when the playing starts, stops or moves to another item.
	public void addListener(PlayListActivity activity) {
		if (!listeners.contains(activity)) {
			listeners.add(activity);
		}
	}

	public FeedItem getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(FeedItem feedItem) {
		// The same item with a live player is kept as is, so playback is not restarted.
		if (currentItem != null && feedItem != null && currentItem.getFeedItemId().equals(feedItem.getFeedItemId()) && mediaPlayer != null) {
			return;
		}
		// Saves the old item's position before currentItem changes.
		stop();
		currentItem = feedItem;
		appContext.preferences.setPlayingItemId(feedItem != null ? feedItem.getFeedItemId() : -1L);
	}

	public boolean isPlaying() {
		try {
			// MediaPlayer.isPlaying throws IllegalStateException in some states, so that counts as
			// not playing.
			return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	// where the current item plays (ms), and its length
	public int getCurrentPosition() {
		// Both of these return 0 while paused or not yet prepared.
		return isPlaying() ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return isPlaying() ? mediaPlayer.getDuration() : 0;
	}

	public void start() {
		if (currentItem == null) {
			return;
		}
		try {
			// A start call before preparation finishes does nothing; onPrepared does the starting.
			if (mediaPlayer == null) {
				// it starts once prepared, where the item stopped last
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnCompletionListener(this);
				prepared = false;
				// The local file is used only when the status is completed and the file still
				// exists.
				if (currentItem.getEnclosureStatus() == EnclosureStatusEnum.DownloadCompleted && appContext.downloadManager.fileExists(currentItem.getEnclosureLinkMD5())) {
					mediaPlayer.setDataSource(appContext.downloadManager.getFilePath(currentItem.getEnclosureLinkMD5()));
				} else {
					mediaPlayer.setDataSource(currentItem.getEnclosureLink());
				}
				mediaPlayer.prepareAsync();
			} else if (prepared) {
				mediaPlayer.start();
				startProgress();
				notifyListeners();
			}
		} catch (Exception e) {
			LogUtils.logError(e);
			// Released, so the next start builds a fresh player.
			release();
		}
	}

	public void pause() {
		try {
			if (isPlaying()) {
				mediaPlayer.pause();
				savePosition(mediaPlayer.getCurrentPosition());
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		hideNotification();
		notifyListeners();
	}

	// Plays the current item from the given position (ms).
	public void play(int position) {
		try {
			if (mediaPlayer != null && prepared) {
				// Negative positions are clamped to 0.
				mediaPlayer.seekTo(Math.max(0, position));
				mediaPlayer.start();
				startProgress();
				savePosition(Math.max(0, position));
				notifyListeners();
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}
	}

	public void setSleepTimer(boolean on, int minutes) {
		// Only one timer is ever pending.
		getHandler().removeCallbacks(sleepTimer);
		sleepTimerOn = on;
		if (on) {
			// For example, 30 minutes gives 1,800,000 ms.
			getHandler().postDelayed(sleepTimer, minutes * 60000L);
		}
	}

	public boolean isSleepTimerOn() {
		return sleepTimerOn;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// Set before the seek, so isPlaying and pause work even if the seek throws.
		prepared = true;
		try {
			// where it stopped last, as stored (the list's copy of the item may be older)
			FeedItem stored = appContext.dataManager.getFeedItem(currentItem.getFeedItemId());
			Integer position = stored != null ? stored.getEnclosureCurrentPosition() : null;
			// A saved position at or past the end starts from the beginning.
			if (position != null && position > 0 && position < player.getDuration()) {
				player.seekTo(position);
			}
			player.start();
			startProgress();
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		notifyListeners();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		FeedItem finished = currentItem;
		// The finished item will start from the beginning next time.
		savePosition(0);
		release();
		hideNotification();
		FeedItem next = findNext(finished);
		// next may be the finished item itself (repeat podcast). It is still set and started anew.
		currentItem = null;
		setCurrentItem(next);
		if (next != null) {
			start();
		}
		notifyListeners();
	}

	// The item to play after the given one: itself (repeat podcast), a random one (shuffle), else the next in the
	// playlist, or the first again at the end (repeat playlist).
	private FeedItem findNext(FeedItem finished) {
		if (finished == null) {
			return null;
		}
		if (appContext.preferences.getRepeatMode() == RepeatMode.RepeatPodcast) {
			return finished;
		}
		List<FeedItem> playList = new ArrayList<FeedItem>();
		for (FeedItem item : appContext.dataManager.getPlayList()) {
			// Video enclosures are skipped. An item with no type counts as audio.
			if (item.getEnclosureLink() != null && (item.getEnclosureType() == null || !item.getEnclosureType().toLowerCase().contains("video"))) {
				playList.add(item);
			}
		}
		int index = -1;
		for (int i = 0; i < playList.size(); i++) {
			if (playList.get(i).getFeedItemId().equals(finished.getFeedItemId())) {
				index = i;
			}
		}
		if (appContext.preferences.getShuffleState() == ShuffleState.On && playList.size() > 1) {
			// Picks among size-1 slots and shifts those at or past the finished one up by one, so
			// the finished item is not replayed. For example, with 4 items and the finished one at
			// 1: 0, 1, 2 map to 0, 2, 3.
			int next = new Random().nextInt(playList.size() - 1);
			return playList.get(next >= index && index >= 0 ? next + 1 : next);
		}
		// If the finished item is not in the list (index -1), the first item plays.
		if (index + 1 < playList.size()) {
			return playList.get(index + 1);
		}
		if (appContext.preferences.getRepeatMode() == RepeatMode.RepeatPlaylist && !playList.isEmpty()) {
			return playList.get(0);
		}
		return null;
	}

	// Stops the current item, keeping where it stopped.
	private void stop() {
		try {
			if (isPlaying()) {
				savePosition(mediaPlayer.getCurrentPosition());
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		release();
		hideNotification();
	}

	private void release() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
		} catch (Exception e) {
			LogUtils.logError(e);
		}
		// Reset even if release throws.
		mediaPlayer = null;
		prepared = false;
	}

	private void savePosition(int position) {
		if (currentItem != null) {
			appContext.dataManager.saveEnclosurePosition(currentItem.getFeedItemId(), position);
		}
	}

	private void startProgress() {
		showNotification(0);
		getHandler().removeCallbacks(progressTicker);
		getHandler().postDelayed(progressTicker, PROGRESS_INTERVAL);
	}

	private void showNotification(int progress) {
		if (notification == null) {
			notification = new MediaProgressNotification(appContext, 0);
		}
		notification.update(progress, currentItem.getTitle() != null ? currentItem.getTitle() : currentItem.getLink());
	}

	private void hideNotification() {
		getHandler().removeCallbacks(progressTicker);
		if (notification != null) {
			notification.cancel();
			notification = null;
		}
	}

	private void notifyListeners() {
		// A copy, so a screen may add or remove itself while being told.
		for (PlayListActivity activity : new ArrayList<PlayListActivity>(listeners)) {
			try {
				activity.updateTitle();
				if (activity.listAdapter != null) {
					activity.listAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				LogUtils.logError(e);
			}
		}
	}

	private Handler getHandler() {
		if (handler == null) {
			// The main looper, so the timer and the ticker run on the UI thread whoever calls.
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}
}
