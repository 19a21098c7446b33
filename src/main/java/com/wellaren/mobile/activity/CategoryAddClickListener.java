/*
 * Save button handler for the add-category screen: it inserts a category with the typed name only
 * if no category with that name exists yet, then closes the screen with result code 1.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.util2.LogUtils;

import java.util.List;

import point.cours.R;

final class CategoryAddClickListener implements View.OnClickListener {
	private ManageCategoryAddActivity activity;
	
	CategoryAddClickListener(ManageCategoryAddActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		try {
			String groupName = ((EditText)activity.findViewById(R.id.group_name_text)).getText().toString();
			List<Category> list = activity.appContext.dataManager.getCategoriesByName(groupName);
			// A single existing match is enough to keep the screen open and show an error toast
			// instead of saving.
			if (list == null || list.size() == 0) {
				Category item = new Category();
				item.setName(groupName);
				activity.appContext.dataManager.insertCategory(item);
				activity.setResult(1);
				activity.finish();
			}
			else {
				Toast.makeText(activity.appContext, R.string.group_add_error, Toast.LENGTH_LONG).show();
			}
		} catch (Exception exception) {
			// A failure in the lookup or the insert is logged and shown as a generic error, and
			// the screen stays open.
			LogUtils.logError(exception);
			Toast.makeText(activity.appContext, R.string.standard_error_message, Toast.LENGTH_LONG).show();
		}
	}
}
