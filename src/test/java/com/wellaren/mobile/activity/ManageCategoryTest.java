/*
 * Exercises category management through the activities themselves, with grouping by category on
 * and the favorite display off. The long scenario adds, renames, recolours, reorders, fills, marks
 * read, empties and deletes a category. After each step it checks both ManageCategoryActivity's
 * adapter and the Sources tab's category list. The other tests cover the two default categories
 * and a duplicate name. add, names, sources, category, groups and swatches are static helpers. add
 * drives ManageCategoryAddActivity and returns it, and sources reloads the tab before its list is
 * read.
 */
package com.wellaren.mobile.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wellaren.mobile.base.activity.BaseFeedActivity;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.view.TouchListView;
import com.wellaren.mobile.view.colorpicker.ColorPickerPanelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import point.cours.R;

import static com.wellaren.mobile.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

// Managing the categories, from MainActivity's menu and from the Sources tab's group menu
@RunWith(RobolectricTestRunner.class)
public class ManageCategoryTest {
	/**
	 * The tests reread each feed by id from the data manager instead of relying on these objects
	 * after changes.
	 */
	Feed alpha, beta, gamma;

	@Before
	public void data() {
		installed();
		// With grouping on, the Sources tab lists categories, which groups() and category() read.
		// With the favorite display off, the tab leaves out Favorites, though
		// ManageCategoryActivity still lists it.
		pref("SETTINGS_DISPLAY_GROUPBYCATEGORY", true);
		pref("SETTINGS_CONFIRMACTIONS", false);
		pref("SETTINGS_DISPLAY_DISPLAYFAVORITE", false);
		// Alpha has two items and Beta and Gamma one each, which gives 3 unread once Alpha and
		// Beta share a category.
		alpha = feed("Alpha", "A1", "A2");
		beta = feed("Beta", "B1");
		gamma = feed("Gamma", "G1");
	}

	@Test
	public void manageCategories() {
		MainActivity main = start();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.main_menu_manage_category));
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ManageCategoryActivity.class.getName(), intent.getComponent().getClassName());
		ManageCategoryActivity manage = Robolectric.buildActivity(ManageCategoryActivity.class, intent).setup().get();

		add(manage, "News");
		add(manage, "Tech");
		// New categories sit between the defaults Favorites and Others, in the order they were
		// added.
		assertEquals(Arrays.asList("Favorites", "News", "Tech", "Others"), names(manage));
		// Keeps Tech so it can be looked up by id after its name changes.
		Category tech = app().dataManager.getCategoriesByName("Tech").get(0);

		// rename and recolour
		manage.onContextItemSelected(contextItem(R.id.managecategory_context_menu_update, 2));
		// Position 2 is Tech in the list checked above: Favorites, News, Tech, Others.
		Intent request = shadowOf(manage).getNextStartedActivityForResult().intent;
		ManageCategoryPropertyActivity property = Robolectric.buildActivity(ManageCategoryPropertyActivity.class, request).setup().get();
		((EditText) property.findViewById(R.id.group_name_text)).setText("Science");
		property.findViewById(R.id.group_color).performClick();
		// Collects the colour dialog's swatches depth first and takes the fifth. Its colour must
		// reach both the group colour view and the stored category.
		ColorPickerPanelView swatch = swatches(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<ColorPickerPanelView>()).get(4);
		swatch.performClick();
		assertEquals(swatch.getColor(), ((ColorPickerPanelView) property.findViewById(R.id.group_color)).getColor());
		property.findViewById(R.id.ok).performClick();
		// Delivers the property activity's result code to the manager, as add() does for new
		// categories.
		shadowOf(manage).receiveResult(request, shadowOf(property).getResultCode(), null);
		assertEquals("Science", app().dataManager.getCategory(tech.getCategoryId()).getName());
		assertEquals(swatch.getColor(), app().dataManager.getCategory(tech.getCategoryId()).getColor());

		// drag Science above News
		TouchListView list = (TouchListView) manage.getListView();
		// Moving row 2 to row 1 puts Science above News, and its stored order becomes 1, the slot
		// after Favorites.
		ManageSourceTest.drag(list, 2, 1);
		assertEquals(Arrays.asList("Favorites", "Science", "News", "Others"), names(manage));
		assertEquals(1, app().dataManager.getCategory(tech.getCategoryId()).getOrder());
		BaseFeedActivity sources = sources(main);
		// The tab omits Favorites, so Science is group 0 there, which the group menu calls below
		// use.
		assertEquals(Arrays.asList("Science", "News", "Others"), groups(sources));

		// pick Alpha and Beta into Science from the group menu
		sources.onContextItemSelected(groupItem(R.id.source_group_context_menu_pickfeeds, 0));
		// The picker's intent is taken from the application's shadow, not the activity's, because
		// the group menu starts it there.
		request = shadowOf(app()).getNextStartedActivity();
		ManageCategoryPickerActivity picker = Robolectric.buildActivity(ManageCategoryPickerActivity.class, request).setup().get();
		for (int i = 0; i < picker.getListAdapter().getCount(); i++) {
			String title = ((Feed) picker.getListAdapter().getItem(i)).getTitle();
			if (title.equals("Alpha") || title.equals("Beta")) {
				// Clicks only the rows titled Alpha or Beta, whatever their position in the
				// picker.
				picker.getListView().performItemClick(null, i, 0);
			}
		}
		picker.findViewById(R.id.ok).performClick();
		assertEquals(tech.getCategoryId(), app().dataManager.getFeed(alpha.getFeedId()).getCategoryId());
		assertEquals(tech.getCategoryId(), app().dataManager.getFeed(beta.getFeedId()).getCategoryId());
		// Gamma keeps category id 0, which the final step shows is Others.
		assertEquals(Long.valueOf(0), app().dataManager.getFeed(gamma.getFeedId()).getCategoryId());
		sources = sources(main);
		assertEquals(2, category(sources, 0).getFeeds().size());
		// Alpha's two unread items plus Beta's one give 3.
		assertEquals(3, category(sources, 0).getUnreadCount());

		// mark its items read: the group stays, its feeds are read, Gamma not
		sources.onContextItemSelected(groupItem(R.id.source_group_context_menu_mark_all_read, 0));
		// settle runs the pending work before the stored counts are checked.
		settle();
		assertNotNull(app().dataManager.getCategory(tech.getCategoryId()));
		assertEquals(0, app().dataManager.getFeed(alpha.getFeedId()).getUnreadCount());
		assertEquals(0, app().dataManager.getFeed(beta.getFeedId()).getUnreadCount());
		assertEquals(1, app().dataManager.getFeed(gamma.getFeedId()).getUnreadCount());
		// Reloads the tab so its category object carries the new unread count.
		sources = sources(main);
		assertEquals(0, category(sources, 0).getUnreadCount());

		// delete its items: the group stays, its feeds are empty, Gamma not
		sources.onContextItemSelected(groupItem(R.id.source_group_context_menu_delete_all, 0));
		settle();
		assertNotNull(app().dataManager.getCategory(tech.getCategoryId()));
		assertEquals(0, app().dataManager.getFeed(alpha.getFeedId()).getTotalCount());
		assertEquals(0, app().dataManager.getFeed(beta.getFeedId()).getTotalCount());
		assertEquals(1, app().dataManager.getFeed(gamma.getFeedId()).getTotalCount());

		// delete it (confirmed): its feeds move to Others
		manage.onContextItemSelected(contextItem(R.id.managecategory_context_menu_delete, 1));
		confirm();
		assertNull(app().dataManager.getCategory(tech.getCategoryId()));
		assertEquals(Arrays.asList("Favorites", "News", "Others"), names(manage));
		assertEquals(Long.valueOf(0), app().dataManager.getFeed(alpha.getFeedId()).getCategoryId());
		assertEquals(Long.valueOf(0), app().dataManager.getFeed(beta.getFeedId()).getCategoryId());
		sources = sources(main);
		assertEquals(Arrays.asList("News", "Others"), groups(sources));
		// Alpha and Beta moved to Others and join Gamma there, giving three feeds.
		assertEquals(3, category(sources, 1).getFeeds().size());
	}

	@Test
	public void theDefaultCategoriesAreNotDeleted() {
		ManageCategoryActivity manage = Robolectric.buildActivity(ManageCategoryActivity.class).setup().get();
		assertEquals(Arrays.asList("Favorites", "Others"), names(manage));
		for (int position = 0; position < 2; position++) {
			// Reset before each delete so the toast checked belongs to this position only.
			ShadowToast.reset();
			// Positions 0 and 1 are the two defaults, Favorites and Others; each delete must be
			// refused.
			manage.onContextItemSelected(contextItem(R.id.managecategory_context_menu_delete, position));
			confirm();
			assertEquals(app().getString(R.string.deny_delete_default_category), ShadowToast.getTextOfLatestToast());
		}
		// Both default category ids, 0 and -1, must still exist.
		assertNotNull(app().dataManager.getCategory(0));
		assertNotNull(app().dataManager.getCategory(-1));
		assertEquals(Arrays.asList("Favorites", "Others"), names(manage));
	}

	@Test
	public void aDuplicateNameIsRefused() {
		ManageCategoryActivity manage = Robolectric.buildActivity(ManageCategoryActivity.class).setup().get();
		add(manage, "News");
		ManageCategoryAddActivity second = add(manage, "News");
		assertEquals(app().getString(R.string.group_add_error), ShadowToast.getTextOfLatestToast());
		// A refused name keeps the add activity open, so add() delivers no result.
		assertFalse(second.isFinishing());
		assertEquals(1, app().dataManager.getCategoriesByName("News").size());
		assertEquals(Arrays.asList("Favorites", "News", "Others"), names(manage));
	}

	// the option menu's add, the name typed, ok, and the result handed back
	static ManageCategoryAddActivity add(ManageCategoryActivity manage, String name) {
		manage.onOptionsItemSelected(new RoboMenuItem(R.id.managecategory_option_menu_add));
		Intent request = shadowOf(manage).getNextStartedActivityForResult().intent;
		ManageCategoryAddActivity add = Robolectric.buildActivity(ManageCategoryAddActivity.class, request).setup().get();
		((EditText) add.findViewById(R.id.group_name_text)).setText(name);
		add.findViewById(R.id.ok).performClick();
		// A result is handed back only when the add activity is finishing. A refused name leaves
		// it open, and the caller gets it to check.
		if (add.isFinishing()) {
			shadowOf(manage).receiveResult(request, shadowOf(add).getResultCode(), null);
		}
		return add;
	}

	static List<String> names(ManageCategoryActivity manage) {
		List<String> names = new ArrayList<String>();
		// Reads the names from the activity's adapter, so they come in displayed order.
		for (int i = 0; i < manage.categoryAdapter.getCount(); i++) {
			names.add(((Category) manage.categoryAdapter.getItem(i)).getName());
		}
		return names;
	}

	// the Sources tab, reloaded
	static BaseFeedActivity sources(MainActivity main) {
		// refresh and settle reload the tab's categories before reflection reads them.
		BaseFeedActivity sources = (BaseFeedActivity) show(main, SourceActivity.class);
		sources.refresh();
		settle();
		return sources;
	}

	static Category category(BaseFeedActivity sources, int group) {
		// Reads the tab's private categories field by reflection; group indexes skip Favorites
		// while it is hidden.
		return ((List<Category>) ReflectionHelpers.getField(sources, "categories")).get(group);
	}

	static List<String> groups(BaseFeedActivity sources) {
		List<String> names = new ArrayList<String>();
		for (Category category : (List<Category>) ReflectionHelpers.getField(sources, "categories")) {
			names.add(category.getName());
		}
		return names;
	}

	/**
	 * Walks the view tree recursively, appending each ColorPickerPanelView to out in child order
	 * and returning out.
	 */
	static List<ColorPickerPanelView> swatches(View view, List<ColorPickerPanelView> out) {
		if (view instanceof ColorPickerPanelView) {
			out.add((ColorPickerPanelView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				swatches(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
