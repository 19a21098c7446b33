/*
 * Sets the ArticleStatus of a group of FeedItem rows to the given status with one raw SQL UPDATE,
 * run through the Dao that manager.dbHelper supplies. The feed's id picks the row filter: a real
 * feed's own rows, or the rows that match one of DatabaseManager's virtual-feed constants. Every
 * branch leaves rows already at DownloadCompleted untouched. The call returns null, so running it
 * is all that matters.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Date;
import java.util.concurrent.Callable;

final class FeedStatusUpdate
    implements Callable
{

    FeedStatusUpdate(DatabaseManager manager, Feed feed, FeedItem.ArticleStatusEnum status)
    {
        this.manager = manager;
        this.feed = feed;
        this.status = status;
    }

    @Override
    public final Object call() throws SQLException {
        Dao dao = manager.dbHelper.getFeedItemDao();
        // Negative feed ids stand for the virtual feeds (recent, unread, starred, with enclosure)
        if (feed.getFeedId() >= 0L) {
            // Only this feed's rows are updated; the id is bound as a string parameter.
            dao.updateRaw("UPDATE FeedItem SET ArticleStatus = ? WHERE FeedId = ? AND ArticleStatus <> ?",
                    status.toString(), String.valueOf(feed.getFeedId()), FeedItem.ArticleStatusEnum.DownloadCompleted.toString());
        } else if (feed.getFeedId().longValue() == DatabaseManager.FEED_LATEST) {
            // The cutoff is now minus DatabaseManager.DAY, in epoch milliseconds, and it is
            // compared with PubDate in the same unit.
            Date date = new Date((new Date()).getTime() - DatabaseManager.DAY);
            dao.updateRaw("UPDATE FeedItem SET ArticleStatus = ? WHERE ArticleStatus <> ? AND PubDate > ?",
                    status.toString(), FeedItem.ArticleStatusEnum.DownloadCompleted.toString(), String.valueOf(date.getTime()));
        } else if (feed.getFeedId().longValue() == DatabaseManager.FEED_UNREAD) {
            dao.updateRaw("UPDATE FeedItem SET ArticleStatus = ? WHERE ArticleStatus <> ? AND IsRead = 0",
                    status.toString(), FeedItem.ArticleStatusEnum.DownloadCompleted.toString());
        } else if (feed.getFeedId().longValue() == DatabaseManager.FEED_STARRED) {
            dao.updateRaw("UPDATE FeedItem SET ArticleStatus = ? WHERE ArticleStatus <> ? AND IsStar = 1",
                    status.toString(), FeedItem.ArticleStatusEnum.DownloadCompleted.toString());
        } else if (feed.getFeedId().longValue() == DatabaseManager.FEED_PODCAST) {
            dao.updateRaw("UPDATE FeedItem SET ArticleStatus = ? WHERE ArticleStatus <> ? AND EnclosureLink IS NOT NULL",
                    status.toString(), FeedItem.ArticleStatusEnum.DownloadCompleted.toString());
        }
        // A negative id that matches none of the constants updates no rows.
        return null;
    }

    /**
     * These fields are set once in the constructor and only read in call().
     */
    private DatabaseManager manager;
    private Feed feed;
    private FeedItem.ArticleStatusEnum status;
}
