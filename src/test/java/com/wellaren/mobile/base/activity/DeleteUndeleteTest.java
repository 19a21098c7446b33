/*
 * Checks every delete path against the fixture from alphaAndBeta(): one item from the All tab's
 * context menu, the read items and everything from the main menu, one feed or one category from
 * the Sources tab, and all of one feed from its own list. Counts are read back from the data
 * manager and from the rows the screens show. Undelete is checked after a delete, where it
 * restores the feed's earlier total.
 */
package com.wellaren.mobile.base.activity;

import android.content.Intent;

import com.wellaren.mobile.activity.AllActivity;
import com.wellaren.mobile.activity.MainActivity;
import com.wellaren.mobile.activity.SourceActivity;
import com.wellaren.mobile.activity.SourceItemActivity;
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

// Delete and undelete one item, a feed's items, the read ones, all
@RunWith(RobolectricTestRunner.class)
public class DeleteUndeleteTest {
	/**
	 * The Alpha feed from the fixture; its id is used to reread its counts from the data manager.
	 */
	Feed alpha;

	@Before
	public void data() {
		alpha = alphaAndBeta();
	}

	@Test
	public void deleteOneItemThenUndeleteAll() {
		MainActivity main = start();
		BaseFeedItemActivity all = (BaseFeedItemActivity) show(main, AllActivity.class);
		// Position 0 of the All list is A1, which is unread.
		all.onContextItemSelected(contextItem(R.id.feeditem_context_menu_delete, 0));
		settle();
		assertEquals(Arrays.asList("A2", "A3", "B1", "B2"), titles(all));
		// With A1 gone, A3 and B1 remain unread among four items, so the title reads 2/4.
		assertEquals("All (2/4)", title(all));
		assertEquals(2, app().dataManager.getFeed(alpha.getFeedId()).getTotalCount());

		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_undelete_all));
		settle();
		// Undelete all brings Alpha back to its three items, so a deleted item must remain
		// recoverable.
		assertEquals(3, app().dataManager.getFeed(alpha.getFeedId()).getTotalCount());
	}

	@Test
	public void deleteTheReadItemsAndEverything() {
		MainActivity main = start();
		BaseFeedActivity sources = (BaseFeedActivity) show(main, SourceActivity.class);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_delete_all_read));
		settle();
		// Deleting the read items removes A2 and B2, so each feed keeps only unread items: Alpha
		// 2/2 and Beta 1/1.
		assertEquals(Arrays.asList("Alpha (2/2)", "Beta (1/1)"), feedRows(sources));

		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_delete_all));
		settle();
		// Deleting everything empties both feeds, and no items remain in the store at all.
		assertEquals(Arrays.asList("Alpha (0/0)", "Beta (0/0)"), feedRows(sources));
		assertEquals(0, app().dataManager.getAllFeedItems().size());
	}

	@Test
	public void deleteAFeedsItems() {
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		// Position 0 of the flat source list is Alpha; Beta keeps its 1/2.
		sources.onContextItemSelected(contextItem(R.id.source_flat_context_menu_delete_all, 0));
		settle();
		assertEquals(Arrays.asList("Alpha (0/0)", "Beta (1/2)"), feedRows(sources));
	}

	@Test
	public void deleteAGroupsItems() {
		pref("SETTINGS_DISPLAY_GROUPBYCATEGORY", true);
		BaseFeedActivity sources = (BaseFeedActivity) show(start(), SourceActivity.class);
		sources.onContextItemSelected(groupItem(R.id.source_group_context_menu_delete_all, 0));
		settle();
		// With grouping on, position 0 is the first group; deleting its items drops its total to
		// zero.
		assertEquals(0, sources.categories.get(0).getTotalCount());
		assertEquals(1, app().dataManager.getCategories().size() - 1);
	}

	@Test
	public void aFeedListDeletesAndUndeletesItsItems() {
		// Opens a feed's own item list directly, with the feed_id extra that the Sources tab puts
		// in its intent.
		Intent intent = new Intent(app(), SourceItemActivity.class).putExtra("feed_id", alpha.getFeedId());
		BaseFeedItemExActivity list = Robolectric.buildActivity(SourceItemActivity.class, intent).setup().get();
		settle();
		list.onOptionsItemSelected(new RoboMenuItem(R.id.feeditem_option_menu_delete_all));
		settle();
		assertEquals(0, app().dataManager.getFeed(alpha.getFeedId()).getTotalCount());
		list.onOptionsItemSelected(new RoboMenuItem(R.id.feeditem_option_menu_undelete_all));
		settle();
		// Undelete from the feed list restores all three of Alpha's items.
		assertEquals(3, app().dataManager.getFeed(alpha.getFeedId()).getTotalCount());
	}
}
