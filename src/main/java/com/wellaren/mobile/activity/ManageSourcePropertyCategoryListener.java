/*
 * Keeps the activity's categoryId in step with the category spinner's selection.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

import com.wellaren.mobile.data.Category;

final class ManageSourcePropertyCategoryListener implements android.widget.AdapterView.OnItemSelectedListener {

    private ManageSourcePropertyActivity activity;

    ManageSourcePropertyCategoryListener(
            ManageSourcePropertyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {
        // The position indexes activity.categories, so the spinner must list the categories in
        // that same order.
        Category category = (Category) this.activity.categories.get(position);
        this.activity.categoryId = category.getCategoryId();
    }

    /**
     * With no selection, categoryId keeps its last value.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }

}
