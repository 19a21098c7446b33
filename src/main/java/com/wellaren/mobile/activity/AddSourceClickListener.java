package com.wellaren.mobile.activity;

import android.content.Intent;
import android.view.View;

final class AddSourceClickListener implements View.OnClickListener {
    private ManageSourceActivity activity;

    AddSourceClickListener(ManageSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View paramView) {
        Intent localIntent = new Intent(this.activity, ManageSourceChoiceActivity.class);
        this.activity.startActivityForResult(localIntent, 8);
    }
}
