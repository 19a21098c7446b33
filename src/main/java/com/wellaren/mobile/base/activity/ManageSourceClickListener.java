/*
 * Click handler that opens ManageSourceActivity from the owning BaseFeedActivity and waits for its
 * result.
 */
package com.wellaren.mobile.base.activity;

import android.content.Intent;
import android.view.View;

import com.wellaren.mobile.activity.ManageSourceActivity;

final class ManageSourceClickListener
        implements View.OnClickListener
{

    private BaseFeedActivity activity;

    ManageSourceClickListener(BaseFeedActivity baseFeedActivity)
    {
        activity = baseFeedActivity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent i = new Intent(activity, ManageSourceActivity.class);
        // Request code 7 comes back with the result and identifies this launch to the activity.
        activity.startActivityForResult(i, 7);
    }

}
