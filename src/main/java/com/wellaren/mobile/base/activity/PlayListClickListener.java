/*
 * Opens PlayListActivity with an explicit intent when the view is clicked, using the owning
 * activity as both the intent's context and its starter.
 */
package com.wellaren.mobile.base.activity;

import android.content.Intent;
import android.view.View;

import com.wellaren.mobile.activity.PlayListActivity;

final class PlayListClickListener
    implements android.view.View.OnClickListener
{

    private BaseFeedActivity activity;

    PlayListClickListener(BaseFeedActivity baseFeedActivity)
    {
        activity = baseFeedActivity;
    }

    @Override
    public final void onClick(View v)
    {
        Intent i = new Intent(activity, PlayListActivity.class);
        activity.startActivity(i);
    }
}
