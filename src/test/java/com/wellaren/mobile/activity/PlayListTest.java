/*
 * One Robolectric test takes the playlist screen through a whole session with two episodes that
 * are queued and marked downloaded. Each episode gets an empty file at the path downloadManager
 * gives for its enclosure hash, and ShadowMediaPlayer is told that path lasts 60000 ms, so the
 * player can prepare it without audio data. The steps build on each other: the position saved on
 * pause is read back from dataManager, ManageSourceTest.drag reorders the rows, and clearing runs
 * last on the reordered queue.
 */
package com.wellaren.mobile.activity;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.context.RepeatMode;
import com.wellaren.mobile.context.ShuffleState;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.data.FeedItem.EnclosureStatusEnum;
import com.wellaren.mobile.util2.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import point.cours.R;

/** The playlist and the player: play and pause, position saved, repeat and shuffle, reorder, sleep timer, clear. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

	@Test
	public void playlistPlaysReordersRepeatsSleepsAndClears() throws Exception {
		ApplicationContext app = app();
		Feed feed = feed("Casts");
		List<FeedItem> items = new ArrayList<FeedItem>();
		for (int i = 0; i < 2; i++) {
			FeedItem item = item(feed, "Episode" + i, null, 1000);
			item.setEnclosureLink("http://casts.example/" + i + ".mp3");
			item.setEnclosureType("audio/mpeg");
			// An enclosure of 9 bytes is what the row later shows as 0MB.
			item.setEnclosureLength(9);
			if (i == 1)
				item.setEnclosureDuration(60000); // Episode0's feed gave no duration
			item.setEnclosureStatus(EnclosureStatusEnum.DownloadCompleted);
			item.setIsQueued(true);
			// Queue orders 0 and 1 put Episode0 first in the playlist.
			item.setQueueOrder(i);
			items.add(item);
			// the downloaded file, which the platform player (Robolectric's) knows as a minute long
			String path = app.downloadManager.getFilePath(item.getEnclosureLinkMD5());
			new File(path).getParentFile().mkdirs();
			new FileOutputStream(path).close();
			// The MediaInfo holds a duration of 60000 ms and a preparation delay of 0, so
			// preparing the file finishes at once.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		app.dataManager.saveFeedItems(items);

		PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		settle();
		// OK on the first-use hint keeps the queue
		confirm();
		assertTrue(app.preferences.isPlaylistHintShown());
		// Both queued items are kept after OK, and Episode0 is first by queue order.
		assertEquals(2, activity.listAdapter.getCount());
		assertEquals("Episode0", ((FeedItem) activity.listAdapter.getItem(0)).getTitle());

		// play, then pause after three seconds: the position is saved
		activity.playlistView.performItemClick(null, 0, 0);
		settle();
		assertTrue(app.player.isPlaying());
		assertEquals("Episode0", app.player.getCurrentItem().getTitle());
		// its row is whole: length (none given), size and type, date, the play mark
		View row = activity.listAdapter.getView(0, null, activity.playlistView);
		// The length shows formatDuration(0) because Episode0's item holds no duration, even
		// though the player knows a minute. The 9-byte size shows as 0MB.
		assertEquals(TimeUtils.formatDuration(0) + " 0MB " + app.getString(R.string.audio), text(row, R.id.playlist_podcast_text));
		assertFalse(text(row, R.id.playlist_pubdate).isEmpty());
		assertEquals(View.VISIBLE, row.findViewById(R.id.playlist_status).getVisibility());
		// Moves the main looper's clock on by three seconds, so the position saved below falls
		// between 3000 and 4000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A second click on the item that is playing pauses it, and pausing saves the position.
		activity.playlistView.performItemClick(null, 0, 0);
		assertFalse(app.player.isPlaying());
		int position = app.dataManager.getPlayList().get(0).getEnclosureCurrentPosition();
		assertTrue("saved " + position, position >= 3000 && position < 4000);

		// repeat and shuffle choices are stored and shown in the menu
		shadowOf(activity).clickMenuItem(R.id.playlist_option_menu_repeat);
		// In these dialogs, item 2 of the repeat choices is RepeatPlaylist and item 1 of the
		// shuffle choices is On, as the assertions below require.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		shadowOf(activity).clickMenuItem(R.id.playlist_option_menu_shuffle);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals(RepeatMode.RepeatPlaylist, app.preferences.getRepeatMode());
		assertEquals(ShuffleState.On, app.preferences.getShuffleState());
		// A new menu goes through create and then prepare, and the titles are read after
		// onPrepareOptionsMenu, which must label them with the stored choices.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		assertEquals("Repeat (Playlist)", menu.findItem(R.id.playlist_option_menu_repeat).getTitle().toString());
		assertEquals("Shuffle (On)", menu.findItem(R.id.playlist_option_menu_shuffle).getTitle().toString());

		// dragging the second item up onto the first changes the queue order
		ManageSourceTest.drag(activity.playlistView, 1, 0);
		settle();
		assertEquals("Episode1", app.dataManager.getPlayList().get(0).getTitle());
		assertEquals(1, app.dataManager.getPlayList().get(1).getQueueOrder());

		// a sleep timer set, then stopped from the menu
		shadowOf(activity).clickMenuItem(R.id.playlist_option_menu_sleep);
		SleepTimerActivity sleep = Robolectric.buildActivity(SleepTimerActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// OK with the screen's preset values starts the timer and closes the screen.
		sleep.findViewById(R.id.ok).performClick();
		assertTrue(sleep.isFinishing());
		assertTrue(app.player.isSleepTimerOn());
		// While a timer is on, the same menu item stops it at once and does not open the timer
		// screen.
		shadowOf(activity).clickMenuItem(R.id.playlist_option_menu_sleep);
		assertFalse(app.player.isSleepTimerOn());
		assertEquals(app.getString(R.string.sleep_timer_stop), ShadowToast.getTextOfLatestToast());

		// clearing empties the queue
		shadowOf(activity).clickMenuItem(R.id.playlist_option_menu_clear_playlist);
		settle();
		assertEquals(0, activity.listAdapter.getCount());
		assertTrue(app.dataManager.getPlayList().isEmpty());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
