/*
 * Marks feed items as read in bulk with raw SQL, choosing the statements from the keep-starred
 * preference; call() returns null.
 */
package com.wellaren.mobile.manager;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

final class MarkAllReadTask
    implements Callable
{

    MarkAllReadTask(DatabaseManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        Dao feedItemDao = manager.dbHelper.getFeedItemDao();
        Dao feedDao = manager.dbHelper.getFeedDao();
        // With keep-starred on, starred items stay unread and each feed's UnreadCount is left as
        // is; only this branch calls notifyDataChanged.
        if (manager.appContext.preferences.isKeepStarred())
        {
            feedItemDao.updateRaw("UPDATE FeedItem SET IsRead = 1 WHERE IsStar = 0 AND IsRead <> 1");
            manager.notifyDataChanged();
        } else
        {
            // Without that preference every item becomes read, so every feed's UnreadCount can be
            // zeroed directly.
            feedItemDao.updateRaw("UPDATE FeedItem SET IsRead = 1 WHERE IsRead <> 1");
            feedDao.updateRaw("UPDATE Feed SET UnreadCount = 0 WHERE UnreadCount <> 0");
        }
        return null;
    }

    private DatabaseManager manager;
}
