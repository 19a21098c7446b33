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
    public final void onClick(View paramView) {
        try {
            if (this.activity.feedItem.getDisplayMode() == FeedItem.DisplayModeEnum.Article) {
                this.activity.feedItem.setDisplayMode(FeedItem.DisplayModeEnum.Feed);
                this.imageView.setImageResource(R.drawable.ic_bar_article);

                // Refresh View
                View localScrollView = this.activity.viewFlow.getSelectedView();
                TextViewEx localTextViewEx = (TextViewEx) localScrollView
                        .findViewById(R.id.feeditem_detail_description_txt);
                localTextViewEx.setText((CharSequence) null);
                try {
                    int i = this.activity.getWindowManager().getDefaultDisplay().getWidth();
                    localTextViewEx
                            .setText(this.activity.feedItem.getDescriptionSpanned(this.activity.appContext,
                                    new HtmlImageGetter(this.activity.appContext, i,
                                            this.activity.appContext.preferences.getImageLoadSetting(),
                                            this.activity.appContext.preferences.getImageSizeSetting())));
                } catch (OutOfMemoryError evt) {
                    ApplicationContext.freeMemory();
                    LogUtils.logError(evt);
                }
            } else {
                this.activity.feedItem.setDisplayMode(FeedItem.DisplayModeEnum.Article);
                this.imageView.setImageResource(R.drawable.ic_bar_feed);

                // Refresh View
                View localScrollView = this.activity.viewFlow.getSelectedView();
                TextViewEx localTextViewEx = (TextViewEx) localScrollView
                        .findViewById(R.id.feeditem_detail_description_txt);
                localTextViewEx.setText((CharSequence) null);
                try {
                    int i = this.activity.getWindowManager().getDefaultDisplay().getWidth();
                    localTextViewEx
                            .setText(this.activity.feedItem.getArticleSpanned(this.activity.appContext,
                                    new HtmlImageGetter(this.activity.appContext, i,
                                            this.activity.appContext.preferences.getImageLoadSetting(),
                                            this.activity.appContext.preferences.getImageSizeSetting())));
                } catch (OutOfMemoryError evt) {
                    ApplicationContext.freeMemory();
                    LogUtils.logError(evt);
                }
            }
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
