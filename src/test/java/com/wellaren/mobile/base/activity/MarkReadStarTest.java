/*
 * Uses the Alpha and Beta fixture to check each way of marking items read, unread or starred: one
 * item from its context menu, "until here" and "to bottom", one feed or group from the Sources
 * tab, everything from the main menu after confirmation, a feed's own list, and a swipe on a row.
 * Each test settles the pending work, then compares titles, counts and lists with the fixture's
 * expected numbers.
 */
package com.wellaren.mobile.base.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.wellaren.mobile.activity.AllActivity;
import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.activity.SourceActivity;
import com.wellaren.mobile.activity.SourceItemActivity;
import com.wellaren.mobile.activity.StarActivity;
import com.wellaren.mobile.activity.UnreadActivity;
import com.wellaren.mobile.data.Feed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;

// Mark read / unread and star, for one item, until here, one feed, everything
@RunWith(RobolectricTestRunner.class)
public class MarkReadStarTest {
	Feed alpha;

	@Before
	public void data() {
		alpha = alphaAndBeta();
	}

	@Test
	public void toggleReadAndStarOnOneItem() {
		MainActivity main = start();
		BaseFeedItemActivity all = (BaseFeedItemActivity) show(main, AllActivity.class);
		// Position 0 is A1, so toggling read marks it read; position 3 is B1, which becomes
		// starred.
		all.onContextItemSelected(contextItem(R.id.feeditem_context_menu_toggle_read, 0));
		all.onContextItemSelected(contextItem(R.id.feeditem_context_menu_toggle_star, 3));
		settle();
		// A1 is now read, leaving A3 and B1 unread out of five items.
		assertEquals("All (2/5)", title(all));
		assertEquals(1, app().dataManager.getFeed(alpha.getFeedId()).getUnreadCount());
		// B1 joins the starred A3 and B2.
		assertEquals(Arrays.asList("A3", "B1", "B2"), titles((BaseFeedItemActivity) show(main, StarActivity.class)));
		assertEquals(Arrays.asList("A3", "B1"), titles((BaseFeedItemActivity) show(main, UnreadActivity.class)));
	}

	// "mark starred as unread" acts on starring: unstarring a read item leaves it read, in the row too
	@Test
	public void unstarringAReadItemKeepsItsReadLook() {
		// Turns on the option that ties starring to the unread state, so that unstarring is what
		// this test checks.
		pref("SETTINGS_MARKSTARASUNREAD", true);
		MainActivity main = start();
		BaseFeedItemActivity starred = (BaseFeedItemActivity) show(main, StarActivity.class);
		// B2 starts both read and starred; its position is looked up rather than assumed.
		int position = titles(starred).indexOf("B2");
		TextView title = (TextView) starred.getItemViewAt(position).findViewById(R.id.feeditem_item_title);
		// The read color is sampled before the toggle, and the same TextView is compared
		// afterwards to check that the row was not restyled as unread.
		int readColor = title.getCurrentTextColor();
		starred.onContextItemSelected(contextItem(R.id.feeditem_context_menu_toggle_star, position));
		settle();
		assertEquals(readColor, title.getCurrentTextColor());
		// B2 stays read, so the Unread list is unchanged from the fixture.
		assertEquals(Arrays.asList("A1", "A3", "B1"), titles((BaseFeedItemActivity) show(main, UnreadActivity.class)));
	}

	@Test
	public void markReadUntilHereAndToBottom() {
		MainActivity main = start();
		BaseFeedItemActivity all = (BaseFeedItemActivity) show(main, AllActivity.class);
		// Reading until position 0 marks only A1, leaving A3 and B1 unread: 2/5.
		all.onContextItemSelected(contextItem(R.id.feeditem_context_menu_mark_readuntilhere, 0));
		settle();
		assertEquals("All (2/5)", title(all));
		// Reading to the bottom from position 3 marks B1 and B2, and leaves A3 at position 2
		// unread: 1/5.
		all.onContextItemSelected(contextItem(R.id.feeditem_context_menu_mark_readtobottom, 3));
		settle();
		assertEquals("All (1/5)", title(all));
		assertEquals(Arrays.asList("A3"), titles((BaseFeedItemActivity) show(main, UnreadActivity.class)));
	}

	@Test
	public void markAFeedRead() {
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		sources.onContextItemSelected(contextItem(R.id.source_flat_context_menu_mark_all_read, 0));
		settle();
		assertEquals("Alpha (0/3)", feedRows(sources).get(0));
		// Alpha now has no unread items, so only Beta's B1 is unread out of the five items: 1/5.
		assertEquals("Sources (1/5)", title(sources));
	}

	@Test
	public void markAGroupRead() {
		pref("SETTINGS_DISPLAY_GROUPBYCATEGORY", true);
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		sources.onContextItemSelected(groupItem(R.id.source_group_context_menu_mark_all_read, 0));
		settle();
		assertEquals(0, sources.categories.get(0).getUnreadCount());
		// Marking the group read clears its unread count but keeps all five items.
		assertEquals(5, sources.categories.get(0).getTotalCount());
	}

	@Test
	public void markEverythingReadAfterTheConfirmation() {
		// With confirmation on, the action waits on a dialog that confirm() accepts before
		// settle().
		pref("SETTINGS_CONFIRMACTIONS", true);
		MainActivity main = start();
		show(main, UnreadActivity.class);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_mark_all_read));
		confirm();
		settle();
		// The Unread tab is current and empty once every item is read.
		assertEquals(0, titles((BaseFeedItemActivity) main.getCurrentActivity()).size());
		assertEquals(0, app().dataManager.getFeed(alpha.getFeedId()).getUnreadCount());
	}

	@Test
	public void aFeedListMarksItsItemsRead() {
		Intent intent = new Intent(app(), SourceItemActivity.class).putExtra("feed_id", alpha.getFeedId());
		BaseFeedItemExActivity list = Robolectric.buildActivity(SourceItemActivity.class, intent).setup().get();
		settle();
		// A1 and A3 are Alpha's unread items.
		assertEquals("Alpha (2/3)", title(list));
		list.onOptionsItemSelected(new RoboMenuItem(R.id.feeditem_option_menu_mark_all_read));
		settle();
		assertEquals(0, app().dataManager.getFeed(alpha.getFeedId()).getUnreadCount());
		// Only Beta's B1 stays unread.
		assertEquals(1, app().dataManager.getUnreadFeedItems().size());
	}

	@Test
	public void swipeLeftTogglesReadByDefault() {
		MainActivity main = start();
		BaseFeedItemActivity all = (BaseFeedItemActivity) show(main, AllActivity.class);
		// right to left over the first row (A1)
		float y = all.listView.getChildAt(0).getHeight() / 2f, w = all.listView.getWidth();
		// The events are 20 ms apart, one gesture from down through move to up.
		long t = SystemClock.uptimeMillis();
		all.listView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		all.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
		all.listView.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		settle();
		// A1 has been toggled to read, so two of the five items remain unread.
		assertEquals("All (2/5)", title(all));
		assertEquals(Arrays.asList("A3", "B1"), titles((BaseFeedItemActivity) show(main, UnreadActivity.class)));
	}
}
