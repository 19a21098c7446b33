/*
 * Switches the detail screen between a feed item's feed description and its article text. Each tap
 * flips the item's display mode and swaps the button icon. It then clears the description text
 * view in the selected page and refills it with the spanned HTML for the new mode. Images load
 * through an HtmlImageGetter given the display width and the user's image load and size
 * preferences. Out-of-memory errors while building the text free memory and are logged; other
 * exceptions are logged too.
 */
package com.wellaren.mobile.activity;

import android.view.View;
import android.widget.ImageView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.image.HtmlImageGetter;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.TextViewEx;

import point.cours.R;

final class DisplayModeClickListener implements View.OnClickListener {
    private FeedItemDetailActivity activity;
    private ImageView imageView;

    DisplayModeClickListener(FeedItemDetailActivity activity, ImageView btnDisplayMode) {
        this.activity = activity;
        this.imageView = btnDisplayMode;
    }

    @Override
    public final void onClick(View view) {
        try {
            // The icon shown belongs to the mode the next tap would switch to: Feed mode shows the
            // article icon, and Article mode shows the feed icon.
            if (this.activity.feedItem.getDisplayMode() == FeedItem.DisplayModeEnum.Article) {
                this.activity.feedItem.setDisplayMode(FeedItem.DisplayModeEnum.Feed);
                this.imageView.setImageResource(R.drawable.ic_bar_article);

                // Refresh View
                View selectedView = this.activity.viewFlow.getSelectedView();
                TextViewEx descriptionView = (TextViewEx) selectedView
                        .findViewById(R.id.feeditem_detail_description_txt);
                // Clearing first leaves the view empty, rather than showing the old mode's text,
                // if building the new text fails below.
                descriptionView.setText(null);
                try {
                    int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
                    descriptionView
                            .setText(this.activity.feedItem.getDescriptionSpanned(this.activity.appContext,
                                    new HtmlImageGetter(this.activity.appContext, width,
                                            this.activity.appContext.preferences.getImageLoadSetting(),
                                            this.activity.appContext.preferences.getImageSizeSetting())));
                } catch (OutOfMemoryError error) {
                    // OutOfMemoryError is an Error, not an Exception, so the outer catch would not
                    // see it. It is caught here, memory is released, and the view stays blank.
                    ApplicationContext.freeMemory();
                    LogUtils.logError(error);
                }
            } else {
                this.activity.feedItem.setDisplayMode(FeedItem.DisplayModeEnum.Article);
                this.imageView.setImageResource(R.drawable.ic_bar_feed);

                // Refresh View
                View selectedView = this.activity.viewFlow.getSelectedView();
                TextViewEx descriptionView = (TextViewEx) selectedView
                        .findViewById(R.id.feeditem_detail_description_txt);
                descriptionView.setText(null);
                try {
                    int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
                    descriptionView
                            .setText(this.activity.feedItem.getArticleSpanned(this.activity.appContext,
                                    new HtmlImageGetter(this.activity.appContext, width,
                                            this.activity.appContext.preferences.getImageLoadSetting(),
                                            this.activity.appContext.preferences.getImageSizeSetting())));
                } catch (OutOfMemoryError error) {
                    ApplicationContext.freeMemory();
                    LogUtils.logError(error);
                }
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
