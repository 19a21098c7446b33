/*
 * Handles the answer of a mark-category-read confirmation dialog. The positive button starts a
 * MarkCategoryReadTask for the category given at construction, and any other button does nothing.
 */
package com.wellaren.mobile.base.activity;

import android.content.DialogInterface;

import com.wellaren.mobile.data.Category;

final class ConfirmMarkCategoryReadListener implements DialogInterface.OnClickListener {
    private BaseFeedActivity activity;
    private Category category;

    ConfirmMarkCategoryReadListener(BaseFeedActivity activity, Category category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                new MarkCategoryReadTask(activity).execute(category);
                break;

            // The negative answer leaves the category untouched.
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }
}
