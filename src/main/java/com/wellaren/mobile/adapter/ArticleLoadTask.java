/*
 * Renders one feed item's text off the UI thread and puts it into a list row's text view that may
 * be reused for other items. onPreExecute shows the progress bar. doInBackground then loads a
 * missing description and builds a Spanned from either the downloaded article or the feed
 * description, recording the chosen display mode on the item. onPostExecute sets the text only if
 * the view's tag still names this item, then hides the progress bar. The result travels through
 * the content field; doInBackground returns null on every path.
 */
package com.wellaren.mobile.adapter;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.data.FeedItem;
import com.wellaren.mobile.image.HtmlImageGetter;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;
import com.wellaren.mobile.view.TextViewEx;

final class ArticleLoadTask extends BackgroundTask {
    private FeedItem item;
    /**
     * Written by doInBackground and read by onPostExecute; stays null if the item no longer
     * matches the view or building the text failed.
     */
    private Spanned content;
    private ViewFlowAdapter owner;
    private TextViewEx textView;
    private ProgressBar progressBar;

    public ArticleLoadTask(ViewFlowAdapter owner, TextViewEx textView, ProgressBar progressBar, FeedItem item) {
        this.owner = owner;
        this.textView = textView;
        this.item = item;
        this.progressBar = progressBar;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        try {
            // Skip the work if the view has been recycled for another item
            if (((String) textView.getTag()).equals(item.getFeedItemId().toString())) {
                // The description is fetched lazily and only when absent, on the background
                // thread, so later binds of the same item skip the load.
                if (item.getDescription() == null) {
                    owner.appContext.dataManager.loadDescription(item);
                }

                // The screen width is passed to the image getter, together with the image load and
                // size preferences.
                android.view.Display display = ((WindowManager) owner.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                // For a downloaded article, mode None is promoted to Article and Article stays
                // Article, both showing the article; any other mode is set to Feed and shows the
                // description. An item whose article is not downloaded is always forced to Feed.
                if (item.getArticleStatus() == FeedItem.ArticleStatusEnum.DownloadCompleted) {
                    if (item.getDisplayMode() == FeedItem.DisplayModeEnum.None) {
                        item.setDisplayMode(FeedItem.DisplayModeEnum.Article);
                        content = item.getArticleSpanned(owner.appContext, new HtmlImageGetter(owner.appContext, display.getWidth(), owner.appContext.preferences.getImageLoadSetting(), owner.appContext.preferences.getImageSizeSetting()));
                    } else                    if (item.getDisplayMode() == FeedItem.DisplayModeEnum.Article) {
                        content = item.getArticleSpanned(owner.appContext, new HtmlImageGetter(owner.appContext, display.getWidth(), owner.appContext.preferences.getImageLoadSetting(), owner.appContext.preferences.getImageSizeSetting()));
                    } else {
                        item.setDisplayMode(FeedItem.DisplayModeEnum.Feed);
                        content = item.getDescriptionSpanned(owner.appContext, new HtmlImageGetter(owner.appContext, display.getWidth(), owner.appContext.preferences.getImageLoadSetting(), owner.appContext.preferences.getImageSizeSetting()));
                    }
                } else {
                    item.setDisplayMode(FeedItem.DisplayModeEnum.Feed);
                    content = item.getDescriptionSpanned(owner.appContext, new HtmlImageGetter(owner.appContext, display.getWidth(), owner.appContext.preferences.getImageLoadSetting(), owner.appContext.preferences.getImageSizeSetting()));
                }
            }
        } catch (OutOfMemoryError ex1) {
            // After an out-of-memory error only memory is released; content remains unset and
            // nothing is logged.
            ApplicationContext.freeMemory();
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }

        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        try {
            progressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        try {
            // The tag is checked again because the row may have been rebound to another item while
            // the background work ran.
            if (((String) textView.getTag()).equals(item.getFeedItemId().toString())) {
                textView.setText(content, TextView.BufferType.SPANNABLE);
            }
        } catch (OutOfMemoryError ex1) {
            ApplicationContext.freeMemory();
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }

        // Hiding the progress bar sits in its own try so it still runs when setting the text
        // threw.
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
    }
}
