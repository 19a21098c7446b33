/*
 * Reconciles the stored feeds with a configured feed list in three stages. It first picks one
 * locale string from the list to match the device locale. It then adds each enabled entry of that
 * locale whose link is not yet stored, creating its category by name when needed and filling blank
 * titles on feeds that already exist. Finally it deletes stored feeds whose link appears nowhere
 * in the list, along with their items; all lookups use feed and category lists loaded once at the
 * start of call().
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.config.FeedEntry;
import com.wellaren.mobile.data.Category;
import com.wellaren.mobile.data.Feed;
import com.wellaren.mobile.data.FeedItem;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Callable;

final class FeedListSync
    implements Callable
{

    FeedListSync(DatabaseManager manager, List feedList)
    {
        this.manager = manager;
        this.feedList = feedList;
    }

    @Override
    public final Object call()
        throws SQLException
    {
        Locale locale = ThemeHelper.locale;
        String language = locale.getLanguage();
        String country = locale.getCountry();

        // Pick the entries for language and country, else for the language only, else the ones without a locale
        String selectedLocale = "NULL";
        for (FeedEntry entry : (List<FeedEntry>) feedList)
        {
            if (entry.locale == null || entry.locale.trim().equals(""))
                continue;
            // Locales are split at underscores, the first part being the language and the second
            // the country, so "en_US" gives en and US; a string with no underscore has no country
            // and can only match in the language pass.
            String[] parts = entry.locale.split("_");
            String entryLanguage = null;
            String entryCountry = null;
            if (parts.length > 0)
                entryLanguage = parts[0];
            if (parts.length > 1)
                entryCountry = parts[1];
            if (language != null && country != null && entryLanguage != null && entryCountry != null
                    && language.toLowerCase().trim().equals(entryLanguage.toLowerCase().trim())
                    && country.toLowerCase().trim().equals(entryCountry.toLowerCase().trim()))
            {
                selectedLocale = entry.locale;
                break;
            }
        }
        if (selectedLocale != null && selectedLocale.equals("NULL"))
        {
            for (FeedEntry entry : (List<FeedEntry>) feedList)
            {
                if (entry.locale != null && !entry.locale.trim().equals(""))
                {
                    String[] parts = entry.locale.split("_");
                    String entryLanguage = null;
                    if (parts.length > 0)
                        entryLanguage = parts[0];
                    if (language != null && entryLanguage != null
                            && language.toLowerCase().trim().equals(entryLanguage.toLowerCase().trim()))
                    {
                        // The first entry with the same language wins even if its country differs,
                        // e.g. device en_AU with entries en_GB then en_US picks en_GB.
                        selectedLocale = entry.locale;
                        break;
                    }
                }
            }
        }
        if (selectedLocale != null && selectedLocale.equals("NULL"))
        {
            for (FeedEntry entry : (List<FeedEntry>) feedList)
            {
                if (entry.locale == null || entry.locale.trim().equals(""))
                {
                    selectedLocale = "";
                    break;
                }
            }
        }
        // If no pass matched, fall back to the first entry's locale; with an empty list the
        // sentinel stays, which is harmless since there are no entries to add.
        String targetLocale = selectedLocale != null && selectedLocale.equals("NULL") && feedList.size() > 0
                ? ((FeedEntry) feedList.get(0)).locale : selectedLocale;

        Dao feedDao = manager.dbHelper.getFeedDao();
        Dao feedItemDao = manager.dbHelper.getFeedItemDao();
        List feeds = feedDao.queryForAll();
        Dao categoryDao = manager.dbHelper.getCategoryDao();
        List categories = categoryDao.queryForAll();
        // Order given to categories created in this call, starting at 0 each time regardless of
        // categories already stored.
        int categoryOrder = 0;
        for (FeedEntry entry : (List<FeedEntry>) feedList)
        {
            // Blank locales are normalised to "" so they equal the target chosen by the third
            // pass; other entries must equal the chosen string exactly.
            if (entry.locale == null || entry.locale.trim().equals(""))
                entry.locale = "";
            if (!entry.locale.equals(targetLocale))
                continue;
            boolean found = false;
            for (Feed feed : (List<Feed>) feeds)
            {
                if (!feed.getLink().equals(entry.link))
                    continue;
                found = true;
                // Fill in a missing title
                if ((feed.getTitle() == null || feed.getTitle().trim().length() == 0)
                        && entry.title != null && entry.title.trim().length() > 0
                        && !entry.title.equals(feed.getTitle()))
                {
                    feed.setTitle(entry.title);
                    feedDao.update(feed);
                }
                break;
            }
            if (!found && entry.enabled)
            {
                Category category;
                if (!entry.categoryName.trim().equals(""))
                {
                    category = null;
                    for (Category existing : (List<Category>) categories)
                    {
                        // Stored names are compared untrimmed against the trimmed entry name, so
                        // the match is exact and case-sensitive.
                        if (existing.getName().equals(entry.categoryName.trim()))
                        {
                            category = existing;
                            break;
                        }
                    }
                } else
                {
                    // An empty category name gives an unsaved placeholder with id 0, so the feed
                    // is stored under category 0.
                    category = new Category();
                    category.setCategoryId(0L);
                }
                if (category == null)
                {
                    category = new Category();
                    category.setName(entry.categoryName.trim());
                    category.setIsExpand(true);
                    category.setOrder(categoryOrder);
                    categoryOrder++;
                    // If the insert does not report one row, this entry is skipped without a feed;
                    // on success the category joins the list so later entries with the same name
                    // reuse it.
                    if (categoryDao.create(category) != 1)
                        continue;
                    categories.add(category);
                }
                Feed feed = new Feed();
                feed.setTitle(entry.title);
                feed.setLink(entry.link);
                feed.setEncoding(entry.encoding);
                feed.setCategoryId(category.getCategoryId());
                feed.setIsDownloadNewArticle(entry.downloadNewArticle);
                feed.setIsDownloadNewEnclosure(entry.downloadNewEnclosure);
                feed.setCacheGuid(UUID.randomUUID().toString());
                feedDao.create(feed);
            }
        }

        // Remove the feeds that are no longer in the list
        for (Feed feed : (List<Feed>) feeds)
        {
            boolean found = false;
            // Any entry in the full list keeps a feed, whatever its locale or enabled flag, and
            // feeds created above are not in the loaded list, so they are never removed here.
            for (FeedEntry entry : (List<FeedEntry>) feedList)
            {
                if (feed.getLink().equals(entry.link))
                {
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                feedDao.delete(feed);
                // The feed row is deleted first, then its items one by one by FeedId, and
                // notifyDataChanged runs once per removed feed.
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
    private List feedList;
}
