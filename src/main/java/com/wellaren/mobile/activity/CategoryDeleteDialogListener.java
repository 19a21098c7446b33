/*
 * Handles the confirmation dialog for deleting one category from the manage-categories list. On
 * the positive button it fetches the category at the stored position through the activity's list
 * adapter, refuses category ids 0 and -1 with a long toast, and otherwise deletes the category
 * from the data manager and then removes it from the adapter. The negative button does nothing.
 */
package com.wellaren.mobile.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.wellaren.mobile.adapter.CategoryAdapter;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class CategoryDeleteDialogListener implements DialogInterface.OnClickListener {
    private ManageCategoryActivity manageCategoryActivity;
    private int position;

	CategoryDeleteDialogListener(ManageCategoryActivity manageCategoryActivity, int position) {
		this.manageCategoryActivity = manageCategoryActivity;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON1: //Yes
                try {
                    CategoryAdapter ca = (CategoryAdapter)manageCategoryActivity.getListView().getAdapter();
                    Category category = (Category)ca.getItem(position);
                    // Ids 0 and -1 are refused, and the break leaves the switch before any delete
                    // call is made.
                    if (category.getCategoryId() == 0 || category.getCategoryId() == -1) {
                        Toast.makeText(manageCategoryActivity.getApplicationContext(), manageCategoryActivity.getApplicationContext().getResources().getString(R.string.deny_delete_default_category),
                                Toast.LENGTH_LONG).show();                                        
                        break;
                    }

                    // The store is changed before the adapter, so if deleteCategory throws, the
                    // catch below logs it and the row stays in the list.
                    manageCategoryActivity.applicationContext.dataManager.deleteCategory(category);                        
                    ca.remove(category);
                }
                catch (Exception ex) {
                    LogUtils.logError(ex);
                }

                break;
            case DialogInterface.BUTTON2: //No
                break;
        }
	}        
};
