package com.wellaren.mobile.activity;

import android.content.DialogInterface;

/**
 * Handles a choice in the font size dialog. The chosen list index itself is stored as the font
 * size preference, the detail pages are told to redraw, and the dialog closes.
 */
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
    this.activity.appContext.preferences.setFontSize(which);
    this.activity.pagerAdapter.notifyDataSetChanged();
    dialog.dismiss();
  }
}
