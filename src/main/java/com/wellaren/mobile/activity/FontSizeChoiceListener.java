package com.wellaren.mobile.activity;

import android.content.DialogInterface;

import com.wellaren.mobile.context.ApplicationContext;

final class FontSizeChoiceListener implements DialogInterface.OnClickListener
{
  private FeedItemDetailActivity activity;

  FontSizeChoiceListener(FeedItemDetailActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    ApplicationContext localApplicationContext = this.activity.appContext;
    localApplicationContext.preferences.setFontSize(which);
    this.activity.pagerAdapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
