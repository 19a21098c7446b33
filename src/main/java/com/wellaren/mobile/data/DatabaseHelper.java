/*
 * Builds and migrates the app's SQLite schema through ORMLite, then hands out DAOs for the entity
 * classes. A new database gets three base tables in onCreate and then replays every migration step
 * from version 0. Fresh installs and upgrades therefore reach the same schema through the same
 * upgradeDB path. onUpgrade passes the on-disk version to upgradeDB, which runs each block whose
 * threshold is above it, in ascending order. Each DAO getter creates its DAO on first call and
 * keeps it in a field.
 */
package com.wellaren.mobile.data;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.wellaren.mobile.util2.LogUtils;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Locale;

import point.cours.R;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public final static String DATABASE_NAME = "data.db";
	/**
	 * Matches the last migration threshold (currentVersion < 32). Raising it needs a new block in
	 * upgradeDB guarded by the old value.
	 */
	private static final int DATABASE_VERSION = 32;
	private static final String OPTIMIZATION_SQL = "PRAGMA count_changes=OFF; VACUUM;";
	private Dao mFeedDao;
	private Dao mFeedItemDao;
	private Dao mFileCacheDao;
	private Dao mWidgetDao;
	private Dao mCategoryDao;
	/**
	 * Needed during migration to read the localized category names inserted in the version 26
	 * step.
	 */
	private Context mContext;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase sqlite, ConnectionSource connectionSource) {
		// Only the oldest columns are created here; later columns, such as CategoryId, are added
		// by the ALTER statements in upgradeDB.
		sqlite.execSQL("CREATE TABLE 'Feed' ('Encoding' VARCHAR , 'FavIcon' VARCHAR , 'FeedId' INTEGER PRIMARY KEY AUTOINCREMENT , 'FeedType' VARCHAR , 'Link' VARCHAR NOT NULL , 'PubDate' BIGINT , 'Title' VARCHAR , 'TotalCount' INTEGER DEFAULT 0 , 'UnreadCount' INTEGER DEFAULT 0 );");
		sqlite.execSQL("CREATE TABLE 'FeedItem' ('Author' VARCHAR , 'CommentsLink' VARCHAR , 'Description' VARCHAR , 'EnclosureCurrentPosition' INTEGER , 'EnclosureDuration' INTEGER , 'EnclosureLength' INTEGER , 'EnclosureLink' VARCHAR , 'EnclosureType' VARCHAR , 'FeedId' INTEGER , 'FeedItemId' INTEGER PRIMARY KEY AUTOINCREMENT , 'Title' VARCHAR , 'Thumbnail' VARCHAR , 'Snippet' VARCHAR , 'PubDate' BIGINT NOT NULL , 'Key' VARCHAR , 'Link' VARCHAR , 'IsStar' SMALLINT , 'IsRead' SMALLINT , 'IsDeleted' SMALLINT );");
		sqlite.execSQL("CREATE TABLE 'FileCache' ('DownloadAttempt' INTEGER DEFAULT 0 NOT NULL , 'DownloadStatus' VARCHAR NOT NULL , 'FeedItemId' INTEGER , 'FileCacheId' INTEGER PRIMARY KEY AUTOINCREMENT , 'FileCacheName' VARCHAR NOT NULL , 'FileLink' VARCHAR NOT NULL , 'FileType' VARCHAR NOT NULL );");

		// Bring the base tables up to the current schema
		upgradeDB(sqlite, 0);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {		
		// Sets the locale used for LOCALIZED collation to the device default on every open, before
		// the ORMLite open handling runs.
		db.setLocale(Locale.getDefault());
		super.onOpen(db);
		// execSQL runs one statement at a time
		for (String sql : OPTIMIZATION_SQL.split(";"))
			db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource, int currentVersion, int nextVersion) {
		// nextVersion is not used, because upgradeDB always migrates up to the latest schema.
		upgradeDB(sqliteDatabase, currentVersion);
	}

	/**
	 * Blocks are cumulative and must stay in ascending order. For example, currentVersion 27 runs
	 * the blocks for 28 through 32, and 0 runs all of them. Only one statement is guarded, so any
	 * other failing statement throws and stops the migration.
	 */
	private void upgradeDB(SQLiteDatabase db, int currentVersion) {		
		if (currentVersion < 22) {
			// strftime('%s','now') gives seconds, and multiplying by 1000 gives milliseconds.
			// Every existing row gets the migration time as its PubDate.
			db.execSQL("UPDATE Feed SET PubDate = strftime('%s','now') * 1000;");
			db.execSQL("UPDATE FeedItem SET PubDate = strftime('%s','now') * 1000;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'WebLink' VARCHAR;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'StreamHash' VARCHAR;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'SyncDate' BIGINT;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'IsHidden' SMALLINT;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'ImageLink' VARCHAR;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'IsDownloadNewArticle' SMALLINT;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'IsDownloadNewEnclosure' SMALLINT;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'HttpAuthUserName' VARCHAR;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'HttpAuthPassword' VARCHAR;");
			db.execSQL("ALTER TABLE FeedItem ADD COLUMN 'IsQueued' SMALLINT;");
			db.execSQL("ALTER TABLE FeedItem ADD COLUMN 'QueueOrder' INTEGER;");
			db.execSQL("ALTER TABLE FeedItem ADD COLUMN 'ArticleStatus' SMALLINT;");
			db.execSQL("ALTER TABLE FeedItem ADD COLUMN 'EnclosureStatus' SMALLINT;");
			db.execSQL("ALTER TABLE FeedItem ADD COLUMN 'Article' VARCHAR;");
			// All cached files and feed items are deleted, so databases below version 22 lose
			// their articles.
			db.execSQL("DELETE FROM FileCache;");
			db.execSQL("DELETE FROM FeedItem;");
			db.execSQL("CREATE TABLE Tag ('TagId' INTEGER PRIMARY KEY AUTOINCREMENT , 'Name' VARCHAR NOT NULL , 'TotalCount' INTEGER DEFAULT 0 , 'UnreadCount' INTEGER DEFAULT 0 );");
			db.execSQL("CREATE TABLE FeedItemTag ('TagId' INTEGER, 'FeedItemId' INTEGER);");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'CacheGuid' VARCHAR;");
			db.execSQL("ALTER TABLE FeedItem ADD COLUMN 'CacheGuid' VARCHAR;");
			db.execSQL("ALTER TABLE FileCache ADD COLUMN 'CacheGuid' VARCHAR;");
		}

		if (currentVersion < 23) {
			// DROP without IF EXISTS needs the table to be present. On a fresh install, the
			// version 22 block above has just created it.
			db.execSQL("DROP TABLE FeedItemTag");
			db.execSQL("CREATE TABLE FeedItemTag ('FeedItemTagId' INTEGER PRIMARY KEY AUTOINCREMENT, 'TagId' INTEGER, 'FeedItemId' INTEGER);");
			db.execSQL("CREATE TABLE FeedTag ('FeedTagId' INTEGER PRIMARY KEY AUTOINCREMENT, 'TagId' INTEGER, 'FeedId' INTEGER);");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'Key' VARCHAR;");
		}

		if (currentVersion < 24) {
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'HTTPLastModified' VARCHAR;");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'HTTPETag' VARCHAR;");
		}

		if (currentVersion < 25) {
			db.execSQL("CREATE INDEX IDX_FeedItem_FeedId ON FeedItem('FeedId')");

			// IF EXISTS lets this run whether or not the tag tables exist. Any tag links are
			// discarded here.
			db.execSQL("DROP TABLE IF EXISTS 'Category'");
			db.execSQL("DROP TABLE IF EXISTS 'FeedItemTag'");
			db.execSQL("DROP TABLE IF EXISTS 'FeedTag'");

			db.execSQL("CREATE TABLE 'Category' ('CategoryId' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'Name' VARCHAR, 'Order' INTEGER, 'IsExpand' SMALLINT);");
			try { // CategoryId column may exist already.
				db.execSQL("ALTER TABLE 'Feed' ADD COLUMN 'CategoryId' INTEGER;");
			} catch (Exception e) {
				// The failure is only logged, and the remaining version 25 statements still run.
				LogUtils.logError(e);
			}
			db.execSQL("ALTER TABLE 'FeedItem' ADD COLUMN 'CreatedDate' INTEGER;");
			// CreatedDate is seeded from PubDate. Read items then get the migration time as
			// ReadDate, and unread items keep it null.
			db.execSQL("UPDATE 'FeedItem' SET 'CreatedDate' = PubDate;");
			db.execSQL("ALTER TABLE 'FeedItem' ADD COLUMN 'ReadDate' INTEGER;");
			db.execSQL("UPDATE 'FeedItem' SET 'ReadDate' = strftime('%s','now') * 1000 WHERE IsRead = 1;");
		}

		if (currentVersion < 26) {
			// sqlEscapeString quotes the localized name, so an apostrophe in a translation cannot
			// break the statement. Ordering by Order puts id -1 (Order -1) first and id 0 (Order
			// 32767) last.
			db.execSQL("INSERT INTO Category ( CategoryId , Name, [Order], IsExpand) VALUES (0, " + DatabaseUtils.sqlEscapeString(mContext.getString(R.string.others)) + ", 32767, 1) ;");
			db.execSQL("INSERT INTO Category ( CategoryId , Name, [Order], IsExpand) VALUES (-1, " + DatabaseUtils.sqlEscapeString(mContext.getString(R.string.favorites)) + ", -1, 1) ;");
			// Every existing feed is moved into category 0.
			db.execSQL("UPDATE 'Feed' SET 'CategoryId' = 0;");
		}

		if (currentVersion < 27) {
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'IsSkipAutoUpdate' SMALLINT DEFAULT 0;");
		}

		if (currentVersion < 28) {
			db.execSQL("CREATE TABLE Widget ('WidgetId' INTEGER, 'FeedId' INTEGER, 'Position' INTEGER);");
			db.execSQL("ALTER TABLE Feed ADD COLUMN 'Order' INTEGER;");
		}

		if (currentVersion < 29) {
			db.execSQL("ALTER TABLE Category ADD COLUMN 'Color' INTEGER;");
		}
		
		if (currentVersion < 30) {
			// Rename, recreate, copy, then drop adds the primary key to Widget while keeping each
			// existing WidgetId.
			db.execSQL("ALTER TABLE Widget RENAME TO Widget_TMP;");
			db.execSQL("CREATE TABLE Widget ('WidgetId' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'FeedId' INTEGER, 'Position' INTEGER);");
			db.execSQL("INSERT INTO Widget (WidgetId, FeedId, Position) SELECT WidgetId, FeedId, Position FROM Widget_TMP;");
			db.execSQL("DROP TABLE Widget_TMP;");
		}
		
		if (currentVersion < 31) {
			// Clears StreamHash on every feed.
			db.execSQL("UPDATE Feed SET StreamHash = '';");
		}
		
		if (currentVersion < 32) {		
		      // Rebuilds FileCache without the FeedItemId column, using a temporary copy.
		      // FileCacheId and the other remaining columns are carried over unchanged.
		      db.execSQL("CREATE TEMPORARY TABLE FileCache_TMP(DownloadAttempt INTEGER DEFAULT 0 NOT NULL , DownloadStatus VARCHAR NOT NULL , FileCacheId INTEGER PRIMARY KEY AUTOINCREMENT , FileCacheName VARCHAR NOT NULL , FileLink VARCHAR NOT NULL , FileType VARCHAR NOT NULL, CacheGuid VARCHAR); ");
		      db.execSQL("INSERT INTO FileCache_TMP (DownloadAttempt, DownloadStatus, FileCacheId, FileCacheName, FileLink, FileType, CacheGuid) SELECT DownloadAttempt, DownloadStatus, FileCacheId, FileCacheName, FileLink, FileType, CacheGuid FROM FileCache; ");
		      db.execSQL("DROP TABLE FileCache;");
		      db.execSQL("CREATE TABLE FileCache(DownloadAttempt INTEGER DEFAULT 0 NOT NULL , DownloadStatus VARCHAR NOT NULL , FileCacheId INTEGER PRIMARY KEY AUTOINCREMENT , FileCacheName VARCHAR NOT NULL , FileLink VARCHAR NOT NULL , FileType VARCHAR NOT NULL, CacheGuid VARCHAR); ");
		      db.execSQL("INSERT INTO FileCache (DownloadAttempt, DownloadStatus, FileCacheId, FileCacheName, FileLink, FileType, CacheGuid) SELECT DownloadAttempt, DownloadStatus, FileCacheId, FileCacheName, FileLink, FileType, CacheGuid FROM FileCache_TMP; ");
		      db.execSQL("DROP TABLE FileCache_TMP;");
		}		
		
	}

	// //////////////////////////////////////////////
	// Daos
	// //////////////////////////////////////////////

	public Dao getFeedDao() throws SQLException {
		// The same lazy pattern applies to every getter. ORMLite's getDao can throw SQLException,
		// which propagates to the caller. The check-then-set is not synchronized.
		if (mFeedDao == null) {
			mFeedDao = getDao(Feed.class);
		}
		return mFeedDao;
	}

	public Dao getFeedItemDao() throws SQLException {
		if (mFeedItemDao == null) {
			mFeedItemDao = getDao(FeedItem.class);
		}
		return mFeedItemDao;
	}

	public Dao getFileCacheDao() throws SQLException {
		if (mFileCacheDao == null) {
			mFileCacheDao = getDao(FileCache.class);
		}
		return mFileCacheDao;
	}

	public Dao getWidgetDao() throws SQLException {
		if (mWidgetDao == null) {
			mWidgetDao = getDao(Widget.class);
		}
		return mWidgetDao;
	}

	public Dao getCategoryDao() throws SQLException {
		if (mCategoryDao == null) {
			mCategoryDao = getDao(Category.class);
		}
		return mCategoryDao;
	}
}
