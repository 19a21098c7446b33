/*
 * Handles a drag-and-drop on the category list: the category at the old position is removed from
 * the activity's adapter and reinserted at the new position, then every category's order is
 * renumbered and saved.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.TouchListView;

final class CategoryDropListener implements TouchListView.DropListener {
    private ManageCategoryActivity manageCategoryActivity;

	CategoryDropListener(ManageCategoryActivity manageCategoryActivity) {
		this.manageCategoryActivity = manageCategoryActivity;
	}

	@Override
	public final void drop(int oldPosition, int newPosition) {
		try {
			Category category = (Category)manageCategoryActivity.categoryAdapter.getItem(oldPosition);
			manageCategoryActivity.categoryAdapter.remove(category);
			manageCategoryActivity.categoryAdapter.insert(category, newPosition);
			// The order values come from the activity's categories list, not the adapter. Each
			// category's order becomes its index, so orders run from 0 to count-1 with no gaps,
			// and every category is written back, not only the moved one.
			int count = manageCategoryActivity.categories.size();
			for (int i=0;i<count;i++) {
				Category item = (Category)manageCategoryActivity.categories.get(i);
				item.setOrder(i);
				manageCategoryActivity.applicationContext.dataManager.updateCategory(item);
			}
		}
        catch (Exception ex) {
            LogUtils.logError(ex);
        }		
	}
};
