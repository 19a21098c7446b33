/*
 * Sets one article status on the feed items of every feed in a given category with a single raw
 * SQL update when call() runs, leaving items already at DownloadCompleted unchanged; call()
 * returns null.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class CategoryStatusUpdate
    implements Callable
{

    CategoryStatusUpdate(DatabaseManager manager, FeedItem.ArticleStatusEnum status, Category category)
    {
        this.manager = manager;
        this.status = status;
        this.category = category;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        Dao dao = manager.dbHelper.getFeedItemDao();
        // Placeholders are bound in order: the new status name, the category id as text, and the
        // DownloadCompleted name that is excluded.
        dao.updateRaw("UPDATE FeedItem SET ArticleStatus = ? WHERE FeedId IN (SELECT FeedId FROM Feed WHERE CategoryId = ?) AND ArticleStatus <> ?",
            status.toString(), String.valueOf(category.getCategoryId()), FeedItem.ArticleStatusEnum.DownloadCompleted.toString());
        return null;
    }

    private DatabaseManager manager;
    private FeedItem.ArticleStatusEnum status;
    private Category category;
}
