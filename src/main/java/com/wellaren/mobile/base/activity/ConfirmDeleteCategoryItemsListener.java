/*
 * On the positive button only, starts DeleteCategoryItemsTask for the category given when the
 * dialog was built; any other button just closes the dialog.
 */
package com.wellaren.mobile.base.activity;

import android.content.DialogInterface;

import com.wellaren.mobile.data.Category;

// Confirmation of the group menu "delete all"
final class ConfirmDeleteCategoryItemsListener implements DialogInterface.OnClickListener {
    private BaseFeedActivity activity;
    /**
     * Kept from construction so the task works on the category the dialog asked about.
     */
    private Category category;

    ConfirmDeleteCategoryItemsListener(BaseFeedActivity activity, Category category) {
        this.activity = activity;
        this.category = category;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new DeleteCategoryItemsTask(activity).execute(category);
        }
    }
}
