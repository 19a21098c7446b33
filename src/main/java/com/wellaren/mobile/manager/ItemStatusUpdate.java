/*
 * Sets the article status of one feed item, chosen by its FeedItemId, through a raw SQL update
 * when call() runs; returns null.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class ItemStatusUpdate
    implements Callable
{

    ItemStatusUpdate(DatabaseManager manager, FeedItem.ArticleStatusEnum status, Long itemId)
    {
        this.manager = manager;
        this.status = status;
        this.itemId = itemId;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        Dao dao = manager.dbHelper.getFeedItemDao();
        // The status is stored by its enum name and the id is bound as text, so a null itemId is
        // bound as the string "null".
        dao.updateRaw("UPDATE FeedItem SET ArticleStatus = ? WHERE FeedItemId = ?",
            status.toString(), String.valueOf(itemId));
        return null;
    }

    private DatabaseManager manager;
    private FeedItem.ArticleStatusEnum status;
    private Long itemId;
}
