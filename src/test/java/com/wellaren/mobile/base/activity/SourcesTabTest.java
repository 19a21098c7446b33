/*
 * Builds three feeds with virtual feeds switched off, and checks the Sources tab: rows with
 * unread/total counts, the two sort orders, hiding read feeds, grouping by category, and opening a
 * feed. It then turns virtual feeds on to check that they come first, have negative ids and open
 * their own lists. Those lists, like a category's list, mark their items read and then close.
 */
package com.wellaren.mobile.base.activity;

import android.content.Intent;

import com.wellaren.mobile.activity.SourceActivity;
import com.wellaren.mobile.activity.SourceItemActivity;
import com.wellaren.mobile.activity.StarExActivity;
import com.wellaren.mobile.activity.UnreadExActivity;
import com.wellaren.mobile.context.CategorySortMode;
import com.wellaren.mobile.context.FeedSortMode;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The Sources tab, flat or grouped, sorted as the preferences say, with the virtual feeds
@RunWith(RobolectricTestRunner.class)
public class SourcesTabTest {
	Feed alpha;

	@Before
	public void data() {
		installed();
		// Virtual feeds are off so that row 0 is Alpha and the rows are just the three real feeds.
		pref("SETTINGS_DISPLAY_DISPLAYFAVORITE", false);
		alpha = feed("Alpha", "A1", "A2:r", "A3:s");
		feed("Beta", "B1", "B2:rs");
		// Gamma's only item is read, giving it zero unread items.
		feed("Gamma", "G1:r");
	}

	@Test
	public void feedsWithTheirCounts() {
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		assertEquals(Arrays.asList("Alpha (2/3)", "Beta (1/2)", "Gamma (0/1)"), feedRows(sources));
		// The title adds the feeds up: 2+1+0 unread out of 3+2+1 items.
		assertEquals("Sources (3/6)", title(sources));
	}

	@Test
	public void sortOrders() {
		// The preference holds the enum's ordinal. Read first orders by unread count ascending:
		// Gamma 0, Beta 1, Alpha 2.
		pref("SETTINGS_DISPLAY_FEEDSORTORDER", FeedSortMode.ReadFirst.ordinal());
		assertEquals(Arrays.asList("Gamma (0/1)", "Beta (1/2)", "Alpha (2/3)"), feedRows((BaseFeedActivity) show(start(), SourceActivity.class)));
	}

	@Test
	public void unreadFirst() {
		// Unread first gives the reverse order, by unread count descending.
		pref("SETTINGS_DISPLAY_FEEDSORTORDER", FeedSortMode.UnreadFirst.ordinal());
		assertEquals(Arrays.asList("Alpha (2/3)", "Beta (1/2)", "Gamma (0/1)"), feedRows((BaseFeedActivity) show(start(), SourceActivity.class)));
	}

	@Test
	public void hideReadHidesTheReadFeeds() {
		app().preferences.setHideRead(true);
		// Gamma has no unread items, so hiding read items hides the whole feed.
		assertEquals(Arrays.asList("Alpha (2/3)", "Beta (1/2)"), feedRows((BaseFeedActivity) show(start(), SourceActivity.class)));
	}

	@Test
	public void groupedByCategory() {
		pref("SETTINGS_DISPLAY_GROUPBYCATEGORY", true);
		pref("SETTINGS_DISPLAY_CATEGORYSORTORDER", CategorySortMode.Title.ordinal());
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		// The fixture makes no categories, so all three feeds fall into the first one, which holds
		// 3 unread of 6 items.
		Category others = sources.categories.get(0);
		assertEquals(3, others.getFeeds().size());
		assertEquals(3, others.getUnreadCount());
		assertEquals(6, others.getTotalCount());
		assertEquals(sources.categoryAdapter, sources.categoryListView.getExpandableListAdapter());
	}

	@Test
	public void aFeedOpensItsItems() {
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		sources.flatListView.performItemClick(null, 0, 0);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(SourceItemActivity.class.getName(), intent.getComponent().getClassName());
		// Row 0 is Alpha, so the intent carries Alpha's id in the feed_id extra.
		assertEquals(alpha.getFeedId().longValue(), intent.getLongExtra("feed_id", 0));
	}

	@Test
	public void virtualFeedsComeFirstAndOpenTheirLists() {
		pref("SETTINGS_DISPLAY_DISPLAYFAVORITE", true);
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		// The virtual feeds have negative ids and sort before the real ones.
		assertTrue(((Feed) sources.feedAdapter.getItem(0)).getFeedId() < 0);
		for (int i = 0; i < sources.feedAdapter.getCount(); i++) {
			// The row is found by id rather than by position. The id -2 must open
			// UnreadExActivity; if no row matched, no activity would start.
			if (((Feed) sources.feedAdapter.getItem(i)).getFeedId() == -2L) {
				sources.flatListView.performItemClick(null, i, 0);
			}
		}
		assertEquals(UnreadExActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aVirtualFeedListsItsItemsAndMarksThemRead() {
		pref("SETTINGS_DISPLAY_DISPLAYFAVORITE", true);
		pref("SETTINGS_CONFIRMACTIONS", true);
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		for (int i = 0; i < sources.feedAdapter.getCount(); i++) {
			// The row with id -3 opens the starred list, StarExActivity.
			if (((Feed) sources.feedAdapter.getItem(i)).getFeedId() == -3L) {
				sources.flatListView.performItemClick(null, i, 0);
			}
		}
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(StarExActivity.class.getName(), intent.getComponent().getClassName());
		BaseFeedItemExActivity starred = Robolectric.buildActivity(StarExActivity.class, intent).setup().get();
		settle();
		// The starred list shows A3 and B2 and stays open until an action closes it.
		assertEquals(Arrays.asList("A3", "B2"), titles(starred));
		assertFalse(starred.isFinishing());

		starred.onOptionsItemSelected(new RoboMenuItem(R.id.feeditem_option_menu_mark_all_read));
		confirm();
		settle();
		// only the starred items are marked read, and the list closes
		List<String> unread = new ArrayList<String>();
		for (FeedItem item : app().dataManager.getUnreadFeedItems()) {
			unread.add(item.getTitle());
		}
		// The titles are sorted so that the check does not depend on the store's order.
		Collections.sort(unread);
		// A3 was the only starred item that was unread, so A1 and B1 remain unread.
		assertEquals(Arrays.asList("A1", "B1"), unread);
		assertTrue(starred.isFinishing());
	}

	@Test
	public void aCategoryListMarksItsItemsRead() {
		pref("SETTINGS_DISPLAY_GROUPBYCATEGORY", true);
		// Confirmation is off, so the action runs without a dialog.
		pref("SETTINGS_CONFIRMACTIONS", false);
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		// Position 0 of the category list is the first group, which opens SourceItemActivity for
		// the whole category.
		sources.categoryListView.performItemClick(null, 0, 0);
		Intent intent = shadowOf(app()).getNextStartedActivity();
		assertEquals(SourceItemActivity.class.getName(), intent.getComponent().getClassName());
		BaseFeedItemExActivity others = Robolectric.buildActivity(SourceItemActivity.class, intent).setup().get();
		settle();
		// The category's list holds all six items of the three feeds.
		assertEquals(6, titles(others).size());
		others.onOptionsItemSelected(new RoboMenuItem(R.id.feeditem_option_menu_mark_all_read));
		settle();
		assertEquals(0, app().dataManager.getUnreadFeedItems().size());
		assertTrue(others.isFinishing());
	}
}
