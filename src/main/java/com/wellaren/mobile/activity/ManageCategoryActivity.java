/*
 * Shows the categories in a drag-reorderable list and lets the user add, edit and delete them.
 * loadCategories reads the categories from the data manager and drops id -1 when the config hides
 * uncategorized items. It then sorts them with CategoryOrderComparator and installs a new adapter;
 * it runs on create and when the add or edit screen returns. The context menu opens the edit
 * screen with request 16 or asks for confirmation before a delete, and the drop listener handles
 * reordering. The theme is applied again on resume and on configuration changes.
 */
package com.wellaren.mobile.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.adapter.CategoryAdapter;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.manager.ThemeHelper;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.TouchListView;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import point.cours.R;

public class ManageCategoryActivity extends ListActivity {
	ApplicationContext applicationContext;
	/**
	 * Sorted in place and handed to the adapter, so the list shows this order.
	 */
	List categories;
	CategoryAdapter categoryAdapter;

	private void loadCategories() {
		try {
			categories = applicationContext.dataManager.getCategories();

			if (applicationContext.config.isUncategorizedVisible() == false) {
				// Remove uncategory
				for (Iterator<Category> itr = categories.iterator(); itr.hasNext();) {
					Category item = itr.next();
					if (item.getCategoryId() == -1) {
						itr.remove();
					}
				}
			}

			CategoryOrderComparator itemComparator = new CategoryOrderComparator(this);
			Collections.sort(categories, itemComparator);

			// Each reload replaces the adapter. onCreateContextMenu reads categoryAdapter, so it
			// must be set before a context menu opens.
			categoryAdapter = new CategoryAdapter(applicationContext, categories);
			this.getListView().setAdapter(categoryAdapter);
		} catch (Exception e) {
			LogUtils.logError(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 15:
			// add category
			loadCategories();
		case 16:
			// update category
			loadCategories();
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ThemeHelper.applyTheme(this);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position indexes the adapter the list currently shows.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		if (item.getItemId() == R.id.managecategory_context_menu_update) {
			int position = info.position;
			try {
				CategoryAdapter adapter = (CategoryAdapter) this.getListView().getAdapter();
				Category category = (Category) adapter.getItem(position);

				Intent intent = new Intent(this, ManageCategoryPropertyActivity.class);
				intent.putExtra("categoryid", category.getCategoryId());
				startActivityForResult(intent, 16);
			} catch (Exception e) {
				LogUtils.logError(e);
			}
			return true;
		} else if (item.getItemId() == R.id.managecategory_context_menu_delete) {
			int position = info.position;
			try {
				// The position is captured when the dialog opens and passed to the listener that
				// both buttons share.
				CategoryDeleteDialogListener listener = new CategoryDeleteDialogListener(this, position);
				new AlertDialog.Builder(this).setMessage(R.string.confirm_message).setIcon(R.drawable.exclamation).setTitle(R.string.confirm_title).setPositiveButton(getString(R.string.ok), listener).setNegativeButton(getString(R.string.cancel), listener).show();
			} catch (Exception e) {
				LogUtils.logError(e);
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Created when the activity is constructed and attached in onCreate once the list is loaded.
	 */
	private TouchListView.DropListener dropListener = new CategoryDropListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_category);
		this.setTitle(R.string.manage_group);

		applicationContext = (ApplicationContext) this.getApplicationContext();

		registerForContextMenu(this.getListView());

		// The cast requires the layout's list view to be a TouchListView.
		TouchListView categoryListView = (TouchListView) getListView();

		loadCategories();

		categoryListView.setDropListener(dropListener);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		Category category = (Category) categoryAdapter.getItem(info.position);
		menu.setHeaderTitle(category.getName());
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.managecategory_context_menu, menu);

		// Hide delete if default category
		if (category.getCategoryId() <= 0) {
			menu.removeItem(R.id.managecategory_context_menu_delete);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.managecategory_option_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.managecategory_option_menu_add) {
			Intent intent = new Intent(this, ManageCategoryAddActivity.class);
			startActivityForResult(intent, 15);
		}
		// Returns true even for items other than add.
		return true;
	}

	@Override
	protected void onResume() {
		// The theme is applied before super.onResume so that the resumed screen uses the current
		// theme.
		ThemeHelper.applyTheme(this);
		super.onResume();
	}
}
