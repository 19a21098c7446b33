/*
 * Saves the edited category when its button is clicked. The trimmed name from the group name field
 * and the activity's chosen color are written onto the category and stored through the data
 * manager, and the activity closes with result code 1.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

final class ManageCategoryPropertySaveListener implements View.OnClickListener {
    private ManageCategoryPropertyActivity manageCategoryPropertyActivity;

	ManageCategoryPropertySaveListener(ManageCategoryPropertyActivity activity) {
		this.manageCategoryPropertyActivity = activity;
	}

	@Override
	public final void onClick(View v) {
        try {
            EditText groupNameTextBox = (EditText)manageCategoryPropertyActivity.findViewById(R.id.group_name_text);
            String name = groupNameTextBox.getText().toString();
            // The name is trimmed before storage; an empty field gives an empty name, which is not
            // rejected here.
            manageCategoryPropertyActivity.category.setName(name.trim());
            manageCategoryPropertyActivity.category.setColor(manageCategoryPropertyActivity.color);
            manageCategoryPropertyActivity.appContext.dataManager.updateCategory(manageCategoryPropertyActivity.category);
            manageCategoryPropertyActivity.setResult(1);
            manageCategoryPropertyActivity.finish();
        }
        catch (Exception ex) {
            // On failure the activity stays open with an error toast, and no result code is set.
            Toast.makeText(manageCategoryPropertyActivity.appContext, R.string.standard_error_message,
                    Toast.LENGTH_LONG).show();
            LogUtils.logError(ex);
        }
	}       
};
