/*
 * Exercises the main menu's clean-up screen and its clear-cache item against items saved straight
 * through the data manager. The first test chooses "1 day" for read articles and "Never" for
 * unread ones, confirms, and checks which items survive and that both spinner positions are stored
 * in preferences. The second marks one item deleted and writes a file into both the image cache
 * and the thumbnail cache. It then checks that clear cache removes the deleted item and both files
 * while the live item stays.
 */
package com.wellaren.mobile.activity;

import android.widget.Spinner;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// Clean up old articles, clear the cache
@RunWith(RobolectricTestRunner.class)
public class CleanUpTest {

	@Test
	public void cleanUpOlderThanOneDayRemovesOnlyOlderReadItems() {
		// Built with no items, so only the four saved below are in the feed.
		Feed feed = feed("News");
		// Three items are 48 hours old and one is an hour old, either side of the one-day limit
		// chosen below.
		FeedItem oldRead = item(feed, "oldRead:r", null, 48 * HOUR);
		FeedItem oldUnread = item(feed, "oldUnread", null, 48 * HOUR);
		FeedItem oldStarred = item(feed, "oldStarred:rs", null, 48 * HOUR);
		FeedItem newRead = item(feed, "newRead:r", null, HOUR);
		// The assertions below look each item up by its id after this save.
		app().dataManager.saveFeedItems(Arrays.asList(oldRead, oldUnread, oldStarred, newRead));

		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.main_menu_clean_up);
		// The menu item only starts an intent; the clean-up screen is built from that intent as
		// the system would build it.
		CleanUpActivity activity = Robolectric.buildActivity(CleanUpActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// read articles: "1 day"; unread articles: "Never"
		((Spinner) activity.findViewById(R.id.clean_up_read_spinner)).setSelection(1);
		((Spinner) activity.findViewById(R.id.clean_up_unread_spinner)).setSelection(0);
		// Lets the selection callbacks queued on the looper run before ok is pressed.
		settle();
		activity.findViewById(R.id.ok).performClick();
		settle();

		assertTrue(activity.isFinishing());
		assertNull(app().dataManager.getFeedItem(oldRead.getFeedItemId()));
		assertNotNull(app().dataManager.getFeedItem(oldUnread.getFeedItemId()));
		// The starred item is kept although it is read and 48 hours old, and the unread one is
		// kept because unread is set to Never.
		assertNotNull(app().dataManager.getFeedItem(oldStarred.getFeedItemId()));
		assertNotNull(app().dataManager.getFeedItem(newRead.getFeedItemId()));
		// The positions chosen in the spinners, 1 and 0, are stored in preferences.
		assertEquals(1, app().preferences.getCleanUpReadIndex());
		assertEquals(0, app().preferences.getCleanUpUnreadIndex());
	}

	@Test
	public void clearCacheRemovesDeletedItemsAndCachedFiles() throws Exception {
		Feed feed = feed("News");
		FeedItem deleted = item(feed, "deleted:r", null, HOUR);
		FeedItem kept = item(feed, "kept", null, HOUR);
		app().dataManager.saveFeedItems(Arrays.asList(deleted, kept));
		app().dataManager.markFeedItemDeleted(deleted);
		// Each cache maps a name to a path, and a one-byte file is written there so exists() can
		// tell whether clear cache removed it.
		File image = cachedFile(app().imageCache.getFilePath("image.jpg"));
		File thumbnail = cachedFile(app().thumbnailCache.getFilePath("thumbnail.jpg"));

		// Marks the version as installed so the start skips the first-run and upgrade work.
		installed();
		MainActivity main = start();
		shadowOf(main).clickMenuItem(R.id.main_menu_clear_cache);
		settle();

		assertNull(app().dataManager.getFeedItem(deleted.getFeedItemId()));
		assertNotNull(app().dataManager.getFeedItem(kept.getFeedItemId()));
		assertFalse(image.exists());
		assertFalse(thumbnail.exists());
	}

	/**
	 * Creates any missing parent folders, then writes a single byte and returns the file for the
	 * later existence check.
	 */
	private static File cachedFile(String path) throws Exception {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(1);
		out.close();
		return file;
	}
}
