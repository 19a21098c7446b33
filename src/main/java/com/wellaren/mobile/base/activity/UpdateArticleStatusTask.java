/*
 * Takes a Category as the execute parameter and stores the given article status for it in the
 * background, then returns the category id. Progress is shown and hidden through the static
 * BaseFeedActivity helpers. The hint toast appears only when articles are marked for download.
 */
package com.wellaren.mobile.base.activity;

import android.widget.Toast;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.FeedItem.ArticleStatusEnum;
import com.wellaren.mobile.util.BackgroundTask;
import com.wellaren.mobile.util2.LogUtils;

import point.cours.R;

// Marks (or unmarks) the articles of every feed in a category for download
final class UpdateArticleStatusTask extends BackgroundTask<Category, Void, Long> {
    private BaseFeedActivity activity;
    private ArticleStatusEnum articleStatus;

    UpdateArticleStatusTask(BaseFeedActivity activity, ArticleStatusEnum articleStatus) {
        this.activity = activity;
        this.articleStatus = articleStatus;
    }

    @Override
    protected final Long doInBackground(Category... params) {
        // Only the first parameter is used, and at least one Category must be passed. This read
        // sits outside the try.
        Category category = params[0];
        try {
            activity.applicationContext.dataManager.setArticleStatus(category, articleStatus);
        } catch (Exception ex) {
            LogUtils.logError(ex);
        }
        // The id is returned even when setArticleStatus failed; onPostExecute does not read it.
        return category.getCategoryId();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        BaseFeedActivity.showProgress(activity);
    }

    @Override
    protected final void onPostExecute(Long result) {
        super.onPostExecute(result);
        activity.refresh();
        // Only DownloadPending shows the hint; any other status just refreshes the list.
        if (articleStatus == ArticleStatusEnum.DownloadPending) {
            Toast.makeText(activity.applicationContext, R.string.download_article_hint, Toast.LENGTH_LONG).show();
        }
        BaseFeedActivity.hideProgress(activity);
    }
}
