/*
 * Adds, renames or removes one subscribed feed to match a single FeedEntry, keyed by link. If the
 * entry is enabled, the first stored feed with the same link takes the entry's title when it
 * differs, or else a new feed is created. If the entry is disabled, every feed with that link is
 * deleted together with its items.
 */
package com.wellaren.mobile.manager;

import android.text.TextUtils;

import com.wellaren.mobile.config.FeedEntry;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;

final class FeedSubscriptionUpdate
    implements Callable
{

    FeedSubscriptionUpdate(DatabaseManager manager, FeedEntry entry)
    {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        Dao dao = manager.dbHelper.getFeedDao();
        List list = dao.queryForAll();
        if (entry.enabled)
        {
            boolean found = false;
            for (Feed feed : (List<Feed>) list)
            {
                if (!feed.getLink().equals(entry.link))
                    continue;
                found = true;
                // TextUtils.equals treats two nulls as equal, so a null title on both sides causes
                // no write.
                if (!TextUtils.equals(feed.getTitle(), entry.title))
                {
                    feed.setTitle(entry.title);
                    dao.update(feed);
                }
                break;
            }
            if (!found)
            {
                // New feeds get no category or encoding here, unlike in the list sync, only the
                // download flags and a fresh random cache GUID.
                Feed feed = new Feed();
                feed.setTitle(entry.title);
                feed.setLink(entry.link);
                feed.setIsDownloadNewArticle(entry.downloadNewArticle);
                feed.setIsDownloadNewEnclosure(entry.downloadNewEnclosure);
                feed.setCacheGuid(UUID.randomUUID().toString());
                dao.create(feed);
            }
            return null;
        }
        for (Feed feed : (List<Feed>) list)
        {
            // No break here, so duplicate rows with this link are all removed, each followed by
            // notifyDataChanged.
            if (feed.getLink().equals(entry.link))
            {
                dao.delete(feed);
                Dao feedItemDao = manager.dbHelper.getFeedItemDao();
                for (FeedItem item : (List<FeedItem>) feedItemDao.queryForEq("FeedId", feed.getFeedId()))
                {
                    feedItemDao.delete(item);
                }
                manager.notifyDataChanged();
            }
        }
        return null;
    }

    private DatabaseManager manager;
    private FeedEntry entry;
}
