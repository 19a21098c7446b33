/*
 * Builds two feeds and checks what the home tabs list and count: All, Unread and Starred, in list
 * or grid mode, with and without hiding read items. It also checks that tapping a row opens the
 * detail screen with that item's id, and that the fullscreen menu entries change both the stored
 * preference and the window flag.
 */
package com.wellaren.mobile.base.activity;

import android.content.Intent;
import android.view.WindowManager;

import com.wellaren.mobile.activity.AllActivity;
import com.wellaren.mobile.activity.FeedItemDetailActivity;
import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.activity.StarActivity;
import com.wellaren.mobile.activity.UnreadActivity;
import com.wellaren.mobile.data.Feed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The article lists of the home tabs
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {
	/**
	 * Kept from the setup, although no test here reads it.
	 */
	Feed alpha;

	@Before
	public void data() {
		installed();
		// The suffix after the colon sets flags, as the expected lists show: r makes the item read
		// and s starred, so A2 and B2 are read while A3 and B2 are starred.
		alpha = feed("Alpha", "A1", "A2:r", "A3:s");
		feed("Beta", "B1", "B2:rs");
	}

	@Test
	public void tabsListTheirItemsWithCounts() {
		MainActivity main = start();
		BaseFeedItemActivity all = (BaseFeedItemActivity) show(main, AllActivity.class);
		assertEquals(Arrays.asList("A1", "A2", "A3", "B1", "B2"), titles(all));
		// The title counts unread over total: A1, A3 and B1 are unread out of five items.
		assertEquals("All (3/5)", title(all));

		BaseFeedItemActivity unread = (BaseFeedItemActivity) show(main, UnreadActivity.class);
		assertEquals(Arrays.asList("A1", "A3", "B1"), titles(unread));

		BaseFeedItemActivity star = (BaseFeedItemActivity) show(main, StarActivity.class);
		assertEquals(Arrays.asList("A3", "B2"), titles(star));
		// Of the two starred items only A3 is unread, which gives 1/2.
		assertEquals("Starred (1/2)", title(star));
	}

	@Test
	public void hideReadLeavesTheReadItemsOut() {
		app().preferences.setHideRead(true);
		BaseFeedItemActivity all = (BaseFeedItemActivity) show(start(), AllActivity.class);
		// With read items hidden, the read A2 and B2 drop out of the All tab.
		assertEquals(Arrays.asList("A1", "A3", "B1"), titles(all));
	}

	@Test
	public void tapOpensTheArticleWithItsId() {
		BaseFeedItemActivity all = (BaseFeedItemActivity) show(start(), AllActivity.class);
		// In the All list position 2 is A3, so the started intent must carry A3's id in the
		// feeditemid extra.
		all.listView.performItemClick(null, 2, 0);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(FeedItemDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("A3", app().dataManager.getFeedItem(intent.getLongExtra("feeditemid", 0)).getTitle());
	}

	@Test
	public void gridModeShowsTheSameItems() {
		app().preferences.setDisplayMode(com.wellaren.mobile.manager.DisplayMode.Grid);
		BaseFeedItemActivity all = (BaseFeedItemActivity) show(start(), AllActivity.class);
		// Grid mode reuses the same adapter object as the list, so both views show the same five
		// items.
		assertEquals(all.feedItemAdapter, all.gridView.getAdapter());
		assertEquals(5, all.gridView.getAdapter().getCount());
	}

	@Test
	public void fullScreenOnAndOff() {
		MainActivity main = start();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_fullscreen_on));
		assertTrue(app().preferences.isFullscreen());
		// The preference alone is not enough: the window's FLAG_FULLSCREEN bit must follow it in
		// both directions.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_fullscreen_off));
		assertFalse(app().preferences.isFullscreen());
		assertEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
