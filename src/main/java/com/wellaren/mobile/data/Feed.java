/*
 * Maps one feed to a row of the ORMLite table "Feed". Each annotated field is a column named by
 * the matching COLUMN_ constant, and because useGetSet is false ORMLite reads and writes the
 * fields directly. setPubDateString turns the feed's date text into a Date through
 * FeedItem.parseDate. applyChange copies another Feed's content fields onto this one and keeps
 * this row's id, sync date, download flags and HTTP settings. The date text, the item list and the
 * selection flag are not columns and exist only in memory.
 */
package com.wellaren.mobile.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.wellaren.mobile.util2.Md5Hasher;

import java.util.Date;
import java.util.List;

/**
 * ORMLite builds loaded rows through the public no-argument constructor, so that constructor has
 * to stay.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

	/**
	 * ORMLite stores an enum field by its constant name by default, so renaming a constant stops
	 * it matching the names already stored in existing rows.
	 */
	public enum FeedTypeEnum {
		RSS, ATOM, RDF
	}

	// //////////////////////////////////////////////
	// Column Name
	// //////////////////////////////////////////////

	public static final String COLUMN_FEED_ID = "FeedId";
	/**
	 * Each constant repeats the columnName of the field it names. Change both together, or a name
	 * built from the constant no longer matches the table.
	 */
	public static final String COLUMN_TITLE = "Title";
	public static final String COLUMN_LINK = "Link";
	public static final String COLUMN_WEB_LINK = "WebLink";
	public static final String COLUMN_IMAGE_LINK = "ImageLink";
	public static final String COLUMN_FAV_ICON = "FavIcon";
	public static final String COLUMN_FEED_TYPE = "FeedType";
	public static final String COLUMN_ENCODING = "Encoding";
	public static final String COLUMN_PUB_DATE = "PubDate";
	public static final String COLUMN_SYNC_DATE = "SyncDate";
	public static final String COLUMN_TOTAL_COUNT = "TotalCount";
	public static final String COLUMN_UNREAD_COUNT = "UnreadCount";
	public static final String COLUMN_STREAM_HASH = "StreamHash";
	public static final String COLUMN_IS_HIDDEN = "IsHidden";
	public static final String COLUMN_IS_DOWNLOAD_NEW_ARTICLE = "IsDownloadNewArticle";
	public static final String COLUMN_IS_DOWNLOAD_NEW_ENCLOSURE = "IsDownloadNewEnclosure";
	public static final String COLUMN_IS_SKIP_AUTO_UPDATE = "IsSkipAutoUpdate";
	public static final String COLUMN_HTTP_AUTH_USER_NAME = "HttpAuthUserName";
	public static final String COLUMN_HTTP_AUTH_PASSWORD = "HttpAuthPassword";
	public static final String COLUMN_HTTP_LAST_MODIFIED = "HTTPLastModified";
	public static final String COLUMN_HTTP_ETAG = "HTTPETag";
	public static final String COLUMN_CACHE_GUID = "CacheGuid";
	public static final String COLUMN_KEY = "Key";
	public static final String COLUMN_CATEGORY_ID = "CategoryId";
	public static final String COLUMN_ORDER = "Order";

	// //////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////

	@DatabaseField(columnName = "FeedId", generatedId = true, useGetSet = false)
	private Long mFeedId;

	@DatabaseField(columnName = "Title", useGetSet = false)
	private String mTitle;

	/**
	 * Not null in the table, so creating a row for a Feed whose link was never set fails.
	 */
	@DatabaseField(canBeNull = false, columnName = "Link", useGetSet = false)
	private String mLink;

	@DatabaseField(columnName = "WebLink", useGetSet = false)
	private String mWebLink;

	@DatabaseField(columnName = "ImageLink", useGetSet = false)
	private String mImageLink;

	@DatabaseField(columnName = "FavIcon", useGetSet = false)
	private String mFavIcon;

	@DatabaseField(columnName = "FeedType", useGetSet = false)
	private FeedTypeEnum mFeedType;

	@DatabaseField(columnName = "Encoding", useGetSet = false)
	private String mEncoding;

	/**
	 * DATE_LONG stores the date as a long count of milliseconds since the epoch. Raw SQL that
	 * compares PubDate has to use that form.
	 */
	@DatabaseField(columnName = "PubDate", dataType = DataType.DATE_LONG, useGetSet = false)
	private Date mPubDate;

	@DatabaseField(columnName = "SyncDate", dataType = DataType.DATE_LONG, useGetSet = false)
	private Date mSyncDate;

	@DatabaseField(columnName = "TotalCount", useGetSet = false)
	private long mTotalCount;

	@DatabaseField(columnName = "UnreadCount", useGetSet = false)
	private long mUnreadCount;

	@DatabaseField(columnName = "StreamHash", useGetSet = false)
	private String mStreamHash;

	@DatabaseField(columnName = "IsHidden", useGetSet = false)
	private boolean mIsHidden;

	@DatabaseField(columnName = "IsDownloadNewArticle", useGetSet = false)
	private boolean mIsDownloadNewArticle;

	@DatabaseField(columnName = "IsDownloadNewEnclosure", useGetSet = false)
	private boolean mIsDownloadNewEnclosure;

	@DatabaseField(columnName = "IsSkipAutoUpdate", useGetSet = false)
	private boolean mIsSkipAutoUpdate;

	@DatabaseField(columnName = "HttpAuthUserName", useGetSet = false)
	private String mHttpAuthUserName;

	@DatabaseField(columnName = "HttpAuthPassword", useGetSet = false)
	private String mHttpAuthPassword;

	@DatabaseField(columnName = "HTTPLastModified", useGetSet = false)
	private String mHTTPLastModified;

	@DatabaseField(columnName = "HTTPETag", useGetSet = false)
	private String mHTTPETag;

	@DatabaseField(columnName = "CacheGuid", useGetSet = false)
	private String mCacheGuid;

	@DatabaseField(columnName = "Key", useGetSet = false)
	private String mKey;

	// a feed added without a category (search, Google Reader, the subscription list) is in 0 "Others"
	@DatabaseField(columnName = "CategoryId", useGetSet = false)
	private Long mCategoryId = 0L;

	@DatabaseField(columnName = "Order", useGetSet = false)
	private int mOrder;

	/**
	 * Not a column: the date text exactly as the feed gave it, kept beside the parsed mPubDate.
	 */
	private String mPubDateString;

	/**
	 * Not a column; only setFeedItems fills it, and it holds whatever untyped list that call is
	 * given.
	 */
	private List mFeedItems;

	/**
	 * Not a column: a per-object flag that lives only in memory.
	 */
	private boolean mIsSelected;

	// //////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////

	public Feed() {

	}

	// //////////////////////////////////////////////
	// Property Getter
	// //////////////////////////////////////////////

	public Long getFeedId() {
		// Null until ORMLite creates the row and fills in the generated id.
		return mFeedId;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getLink() {
		return mLink;
	}

	public String getWebLink() {
		return mWebLink;
	}

	public FeedTypeEnum getFeedType() {
		return mFeedType;
	}

	public String getEncoding() {
		return mEncoding;
	}

	public Date getPubDate() {
		return mPubDate;
	}

	public String getPubDateString() {
		return mPubDateString;
	}

	public long getTotalCount() {
		return mTotalCount;
	}

	public long getUnreadCount() {
		return mUnreadCount;
	}

	public String getStreamHash() {
		return mStreamHash;
	}

	public boolean getIsDownloadNewArticle() {
		return mIsDownloadNewArticle;
	}

	public boolean getIsDownloadNewEnclosure() {
		return mIsDownloadNewEnclosure;
	}

	public boolean getIsSkipAutoUpdate() {
		return mIsSkipAutoUpdate;
	}

	public String getHttpAuthUserName() {
		return mHttpAuthUserName;
	}

	public String getHttpAuthPassword() {
		return mHttpAuthPassword;
	}

	public String getHTTPLastModified() {
		return mHTTPLastModified;
	}

	public String getHTTPETag() {
		return mHTTPETag;
	}

	public Long getCategoryId() {
		return mCategoryId;
	}

	public int getOrder() {
		return mOrder;
	}

	public List getFeedItems() {
		return mFeedItems;
	}

	public boolean getIsSelected() {
		return mIsSelected;
	}

	/** Name of the feed's icon in the icon cache, or null when the feed has no icon. */
	public String getFavIconUrlMD5() {
		// Md5Hasher turns the same icon link into the same name every time, so the feed and the
		// icon cache agree; a null link gives null instead of a hash.
		return mFavIcon == null ? null : Md5Hasher.md5(mFavIcon);
	}

	// //////////////////////////////////////////////
	// Property Setter
	// //////////////////////////////////////////////

	public void setFeedId(Long id) {
		mFeedId = id;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public void setWebLink(String webLink) {
		mWebLink = webLink;
	}

	public void setImageLink(String imageLink) {
		mImageLink = imageLink;
	}

	public void setFeedType(FeedTypeEnum feedType) {
		mFeedType = feedType;
	}

	public void setEncoding(String encoding) {
		mEncoding = encoding;
	}

	/** Keeps the date text as the feed gives it and stores the date it stands for. */
	public void setPubDateString(String pubDate) {
		mPubDateString = pubDate;
		// Null or unparseable text leaves mPubDate as it was (null on a fresh Feed), while
		// mPubDateString still takes the new text, so the two can disagree.
		Date date = FeedItem.parseDate(pubDate);
		if (date != null) {
			mPubDate = date;
		}
	}

	public void setTotalCount(long total) {
		mTotalCount = total;
	}

	public void setUnreadCount(long unread) {
		mUnreadCount = unread;
	}

	public void setStreamHash(String streamHash) {
		mStreamHash = streamHash;
	}

	public void setIsDownloadNewArticle(boolean isDownloadNewArticle) {
		mIsDownloadNewArticle = isDownloadNewArticle;
	}

	public void setIsDownloadNewEnclosure(boolean isDownloadNewEnclosure) {
		mIsDownloadNewEnclosure = isDownloadNewEnclosure;
	}

	public void setIsSkipAutoUpdate(boolean isSkipAutoUpdate) {
		mIsSkipAutoUpdate = isSkipAutoUpdate;
	}

	public void setHttpAuthUserName(String userName) {
		mHttpAuthUserName = userName;
	}

	public void setHttpAuthPassword(String password) {
		mHttpAuthPassword = password;
	}

	public void setHTTPLastModified(String lastModified) {
		mHTTPLastModified = lastModified;
	}

	public void setHTTPETag(String eTag) {
		mHTTPETag = eTag;
	}

	public void setCacheGuid(String cacheGuid) {
		mCacheGuid = cacheGuid;
	}

	public void setCategoryId(Long categoryId) {
		mCategoryId = categoryId;
	}

	public void setOrder(int order) {
		mOrder = order;
	}

	public void setFeedItems(List feedItems) {
		mFeedItems = feedItems;
	}

	public void setIsSelected(boolean isSelected) {
		mIsSelected = isSelected;
	}

	// //////////////////////////////////////////////
	// Helpers
	// //////////////////////////////////////////////

	public void applyChange(Feed feed) {
		// Copies title, links, icon, type, encoding, date, counts, category and order. The id,
		// stream hash, sync date, download and auto-update flags, HTTP credentials and cache
		// headers, key and cache GUID keep this feed's values.
		setTitle(feed.getTitle());
		setLink(feed.getLink());
		setWebLink(feed.getWebLink());
		// The image and icon links have no getters, so they are read straight from the other
		// Feed's fields.
		mImageLink = feed.mImageLink;
		mFavIcon = feed.mFavIcon;
		setFeedType(feed.getFeedType());
		setEncoding(feed.getEncoding());
		// Assigned directly rather than through setPubDateString, so mPubDateString keeps this
		// feed's old text.
		mPubDate = feed.getPubDate();
		setTotalCount(feed.getTotalCount());
		setUnreadCount(feed.getUnreadCount());
		// Takes the other feed's category as it is, a null one included, replacing the 0L start
		// value.
		setCategoryId(feed.getCategoryId());
		setOrder(feed.getOrder());
	}

}
