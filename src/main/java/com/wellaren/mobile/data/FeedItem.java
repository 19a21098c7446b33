/*
 * Maps one feed entry to a row of the ORMLite table "FeedItem", linked to its Feed through the
 * FeedId foreign column. The constructor runs clear(), which sets every field to its new-item
 * value, and copy() carries every field across, so a field added here belongs in both.
 * setPubDateString and the static parseDate turn a feed's date text into a Date by trying the RSS,
 * Atom and date-only patterns in DATE_FORMATS in turn; Feed reuses parseDate. Hash helpers turn
 * the thumbnail, the enclosure link and the link with the title into Md5Hasher names, and two
 * getters render the HTML text fields as Spanned.
 */
package com.wellaren.mobile.data;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.wellaren.mobile.util2.Md5Hasher;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ORMLite builds loaded rows through the no-argument constructor. clear() runs first, and the
 * stored column values are then written over its defaults.
 */
@DatabaseTable(tableName = "FeedItem")
public class FeedItem {

	// Stored by name: the raw SQL in manager/ writes and compares status.toString()
	public enum ArticleStatusEnum {
		None, DownloadPending, DownloadCompleted
	}

	/**
	 * Stored by name in EnclosureStatus like ArticleStatusEnum; clear() starts every item at None.
	 */
	public enum EnclosureStatusEnum {
		None, DownloadPending, DownloadCompleted
	}

	// In memory only: marks the items a list reload found again
	public enum FlagEnum {
		None, Update
	}

	// In memory only: what the detail view shows, the feed's text or the downloaded article
	public enum DisplayModeEnum {
		None, Feed, Article
	}

	// //////////////////////////////////////////////
	// Column Name
	// //////////////////////////////////////////////

	public static final String COLUMN_FEED_ITEM_ID = "FeedItemId";
	/**
	 * Each constant repeats the columnName of the field it names; change the two together.
	 */
	public static final String COLUMN_FEED_ID = "FeedId";
	public static final String COLUMN_TITLE = "Title";
	public static final String COLUMN_LINK = "Link";
	public static final String COLUMN_AUTHOR = "Author";
	public static final String COLUMN_DESCRIPTION = "Description";
	public static final String COLUMN_SNIPPET = "Snippet";
	public static final String COLUMN_ARTICLE = "Article";
	public static final String COLUMN_THUMBNAIL = "Thumbnail";
	public static final String COLUMN_COMMENTS_LINK = "CommentsLink";
	public static final String COLUMN_PUB_DATE = "PubDate";
	public static final String COLUMN_CREATED_DATE = "CreatedDate";
	public static final String COLUMN_READ_DATE = "ReadDate";
	public static final String COLUMN_KEY = "Key";
	public static final String COLUMN_CACHE_GUID = "CacheGuid";
	public static final String COLUMN_IS_READ = "IsRead";
	public static final String COLUMN_IS_STAR = "IsStar";
	public static final String COLUMN_IS_DELETED = "IsDeleted";
	public static final String COLUMN_IS_QUEUED = "IsQueued";
	public static final String COLUMN_QUEUE_ORDER = "QueueOrder";
	public static final String COLUMN_ARTICLE_STATUS = "ArticleStatus";
	public static final String COLUMN_ENCLOSURE_STATUS = "EnclosureStatus";
	public static final String COLUMN_ENCLOSURE_LINK = "EnclosureLink";
	public static final String COLUMN_ENCLOSURE_TYPE = "EnclosureType";
	public static final String COLUMN_ENCLOSURE_LENGTH = "EnclosureLength";
	public static final String COLUMN_ENCLOSURE_DURATION = "EnclosureDuration";
	public static final String COLUMN_ENCLOSURE_CURRENT_POSITION = "EnclosureCurrentPosition";

	// //////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////

	@DatabaseField(columnName = "FeedItemId", generatedId = true, useGetSet = false)
	private Long mFeedItemId;

	/**
	 * Stored as the feed's id in FeedId. Without foreignAutoRefresh, an item read from the table
	 * carries a Feed with only its id filled in.
	 */
	@DatabaseField(columnName = "FeedId", foreign = true, useGetSet = false)
	private Feed mFeed;

	@DatabaseField(columnName = "Title", useGetSet = false)
	private String mTitle;

	@DatabaseField(columnName = "Link", useGetSet = false)
	private String mLink;

	@DatabaseField(columnName = "Author", useGetSet = false)
	private String mAuthor;

	@DatabaseField(columnName = "Description", useGetSet = false)
	private String mDescription;

	@DatabaseField(columnName = "Snippet", useGetSet = false)
	private String mSnippet;

	@DatabaseField(columnName = "Article", useGetSet = false)
	private String mArticle;

	@DatabaseField(columnName = "Thumbnail", useGetSet = false)
	private String mThumbnail;

	@DatabaseField(columnName = "CommentsLink", useGetSet = false)
	private String mCommentsLink;

	/**
	 * Not null in the table. This holds because clear() starts it at the creation time and
	 * setPubDateString replaces it only with a date it parsed.
	 */
	@DatabaseField(canBeNull = false, columnName = "PubDate", dataType = DataType.DATE_LONG, useGetSet = false)
	private Date mPubDate;

	@DatabaseField(columnName = "CreatedDate", dataType = DataType.DATE_LONG, useGetSet = false)
	private Date mCreatedDate;

	@DatabaseField(columnName = "ReadDate", dataType = DataType.DATE_LONG, useGetSet = false)
	private Date mReadDate;

	@DatabaseField(columnName = "Key", useGetSet = false)
	private String mKey;

	@DatabaseField(columnName = "CacheGuid", useGetSet = false)
	private String mCacheGuid;

	@DatabaseField(columnName = "IsRead", useGetSet = false)
	private boolean mIsRead;

	@DatabaseField(columnName = "IsStar", useGetSet = false)
	private boolean mIsStar;

	@DatabaseField(columnName = "IsDeleted", useGetSet = false)
	private boolean mIsDeleted;

	@DatabaseField(columnName = "IsQueued", useGetSet = false)
	private boolean mIsQueued;

	@DatabaseField(columnName = "QueueOrder", useGetSet = false)
	private int mQueueOrder;

	@DatabaseField(columnName = "ArticleStatus", useGetSet = false)
	private ArticleStatusEnum mArticleStatus;

	@DatabaseField(columnName = "EnclosureStatus", useGetSet = false)
	private EnclosureStatusEnum mEnclosureStatus;

	@DatabaseField(columnName = "EnclosureLink", useGetSet = false)
	private String mEnclosureLink;

	@DatabaseField(columnName = "EnclosureType", useGetSet = false)
	private String mEnclosureType;

	/**
	 * Integer rather than int, so a length the feed does not give can stay null in the table.
	 */
	@DatabaseField(columnName = "EnclosureLength", useGetSet = false)
	private Integer mEnclosureLength;

	@DatabaseField(columnName = "EnclosureDuration", useGetSet = false)
	private Integer mEnclosureDuration;

	@DatabaseField(columnName = "EnclosureCurrentPosition", useGetSet = false)
	private Integer mEnclosureCurrentPosition;

	/**
	 * Not a column: the raw date text, kept only in memory.
	 */
	private String mPubDateString;

	private FlagEnum mFlag;

	private DisplayModeEnum mDisplayMode;

	// //////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////

	public FeedItem() {
		clear();
	}

	// //////////////////////////////////////////////
	// Property Getter
	// //////////////////////////////////////////////

	public Long getFeedItemId() {
		return mFeedItemId;
	}

	public Feed getFeed() {
		return mFeed;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getLink() {
		return mLink;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getThumbnail() {
		return mThumbnail;
	}

	public String getCommentsLink() {
		return mCommentsLink;
	}

	public Date getPubDate() {
		return mPubDate;
	}

	public String getPubDateString() {
		return mPubDateString;
	}

	public String getKey() {
		return mKey;
	}

	public String getCacheGuid() {
		return mCacheGuid;
	}

	public boolean getIsRead() {
		return mIsRead;
	}

	public boolean getIsStar() {
		return mIsStar;
	}

	public boolean getIsDeleted() {
		return mIsDeleted;
	}

	public boolean getIsQueued() {
		return mIsQueued;
	}

	public int getQueueOrder() {
		return mQueueOrder;
	}

	public ArticleStatusEnum getArticleStatus() {
		return mArticleStatus;
	}

	public EnclosureStatusEnum getEnclosureStatus() {
		return mEnclosureStatus;
	}

	public String getEnclosureLink() {
		return mEnclosureLink;
	}

	public String getEnclosureType() {
		return mEnclosureType;
	}

	public Integer getEnclosureLength() {
		return mEnclosureLength;
	}

	public Integer getEnclosureDuration() {
		return mEnclosureDuration;
	}

	public Integer getEnclosureCurrentPosition() {
		return mEnclosureCurrentPosition;
	}

	public FlagEnum getFlag() {
		return mFlag;
	}

	public DisplayModeEnum getDisplayMode() {
		return mDisplayMode;
	}

	/** Name of the item's thumbnail in the image caches. */
	public String getThumbnailMD5() {
		// The same thumbnail link always hashes to the same cache name; a null thumbnail gives
		// null.
		return mThumbnail == null ? null : Md5Hasher.md5(mThumbnail);
	}

	/** Name of the downloaded enclosure file. */
	public String getEnclosureLinkMD5() {
		// The same enclosure link always gives the same file name; a null link gives null.
		return mEnclosureLink == null ? null : Md5Hasher.md5(mEnclosureLink);
	}

	/** Key for the items whose feed gives none: stable over updates of the same entry. */
	public String getUniqueKey() {
		// String.valueOf turns a null link or title into the text "null". An item with no link and
		// the title "A" therefore hashes "null|A", and two entries with equal link and title get
		// the same key.
		return Md5Hasher.md5(String.valueOf(mLink) + "|" + String.valueOf(mTitle));
	}

	public Spanned getDescriptionSpanned(Context context, Html.ImageGetter imageGetter) {
		// A null description renders as an empty Spanned. img tags are passed to imageGetter, and
		// no tag handler is given.
		return Html.fromHtml(mDescription == null ? "" : mDescription, imageGetter, null);
	}

	public Spanned getArticleSpanned(Context context, Html.ImageGetter imageGetter) {
		// The same rendering, applied to the downloaded article text.
		return Html.fromHtml(mArticle == null ? "" : mArticle, imageGetter, null);
	}

	// //////////////////////////////////////////////
	// Property Setter
	// //////////////////////////////////////////////

	public void setFeed(Feed feed) {
		mFeed = feed;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setLink(String link) {
		mLink = link;
	}

	public void setAuthor(String author) {
		mAuthor = author;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	public void setArticle(String article) {
		mArticle = article;
	}

	public void setThumbnail(String thumbnail) {
		mThumbnail = thumbnail;
	}

	public void setCommentsLink(String commentsLink) {
		mCommentsLink = commentsLink;
	}

	/** Keeps the date text as the feed gives it and stores the date it stands for. */
	public void setPubDateString(String pubDate) {
		mPubDateString = pubDate;
		// Null or unparseable text keeps the earlier mPubDate (the creation time on a cleared
		// item), so PubDate never becomes null here.
		Date date = parseDate(pubDate);
		if (date != null) {
			mPubDate = date;
		}
	}

	public void setKey(String key) {
		mKey = key;
	}

	public void setCacheGuid(String cacheGuid) {
		mCacheGuid = cacheGuid;
	}

	public void setIsRead(boolean isRead) {
		mIsRead = isRead;
	}

	public void setIsStar(boolean isStar) {
		mIsStar = isStar;
	}

	public void setIsDeleted(boolean isDeleted) {
		mIsDeleted = isDeleted;
	}

	public void setIsQueued(boolean isQueued) {
		mIsQueued = isQueued;
	}

	public void setQueueOrder(int queueOrder) {
		mQueueOrder = queueOrder;
	}

	public void setArticleStatus(ArticleStatusEnum articleStatus) {
		mArticleStatus = articleStatus;
	}

	public void setEnclosureStatus(EnclosureStatusEnum enclosureStatus) {
		mEnclosureStatus = enclosureStatus;
	}

	public void setEnclosureLink(String enclosureLink) {
		mEnclosureLink = enclosureLink;
	}

	public void setEnclosureType(String enclosureType) {
		mEnclosureType = enclosureType;
	}

	public void setEnclosureLength(Integer enclosureLength) {
		mEnclosureLength = enclosureLength;
	}

	public void setEnclosureDuration(Integer enclosureDuration) {
		mEnclosureDuration = enclosureDuration;
	}

	public void setFlag(FlagEnum flag) {
		mFlag = flag;
	}

	public void setDisplayMode(DisplayModeEnum displayMode) {
		mDisplayMode = displayMode;
	}

	// //////////////////////////////////////////////
	// Helpers
	// //////////////////////////////////////////////

	/** Back to a new item: the parsers reuse one item per feed entry. */
	public void clear() {
		// Resets every field the class declares, the memory-only ones included. The id and the
		// Feed link are cleared too, so with a null generated id ORMLite's create inserts the item
		// as a new row.
		mFeedItemId = null;
		mFeed = null;
		mTitle = null;
		mLink = null;
		mAuthor = null;
		mDescription = null;
		mSnippet = null;
		mArticle = null;
		mThumbnail = null;
		mCommentsLink = null;
		mPubDateString = null;
		// Both dates refer to one Date instance. setPubDateString replaces the reference instead
		// of changing the object, so CreatedDate stays unchanged.
		mCreatedDate = new Date();
		mPubDate = mCreatedDate;
		mReadDate = null;
		mKey = null;
		mCacheGuid = null;
		mIsRead = false;
		mIsStar = false;
		mIsDeleted = false;
		mIsQueued = false;
		mQueueOrder = 0;
		mArticleStatus = ArticleStatusEnum.None;
		mEnclosureStatus = EnclosureStatusEnum.None;
		mEnclosureLink = null;
		mEnclosureType = null;
		mEnclosureLength = null;
		mEnclosureDuration = 0; // no itunes:duration in the feed: a duration of 0
		mEnclosureCurrentPosition = null;
		mFlag = FlagEnum.None;
		mDisplayMode = DisplayModeEnum.None;
	}

	public FeedItem copy() {
		// Shallow copy: the new item shares this one's Feed and Date objects. The id comes along,
		// so the copy still refers to the same row.
		FeedItem item = new FeedItem();
		item.mFeedItemId = mFeedItemId;
		item.mFeed = mFeed;
		item.mTitle = mTitle;
		item.mLink = mLink;
		item.mAuthor = mAuthor;
		item.mDescription = mDescription;
		item.mSnippet = mSnippet;
		item.mArticle = mArticle;
		item.mThumbnail = mThumbnail;
		item.mCommentsLink = mCommentsLink;
		item.mPubDateString = mPubDateString;
		item.mPubDate = mPubDate;
		item.mCreatedDate = mCreatedDate;
		item.mReadDate = mReadDate;
		item.mKey = mKey;
		item.mCacheGuid = mCacheGuid;
		item.mIsRead = mIsRead;
		item.mIsStar = mIsStar;
		item.mIsDeleted = mIsDeleted;
		item.mIsQueued = mIsQueued;
		item.mQueueOrder = mQueueOrder;
		item.mArticleStatus = mArticleStatus;
		item.mEnclosureStatus = mEnclosureStatus;
		item.mEnclosureLink = mEnclosureLink;
		item.mEnclosureType = mEnclosureType;
		item.mEnclosureLength = mEnclosureLength;
		item.mEnclosureDuration = mEnclosureDuration;
		item.mEnclosureCurrentPosition = mEnclosureCurrentPosition;
		item.mFlag = mFlag;
		item.mDisplayMode = mDisplayMode;
		return item;
	}

	/**
	 * Each pattern has to consume the whole text to count. "2003-12-13T18:30:02Z" matches the
	 * fourth pattern, because XXX reads Z as UTC. "2003-12-13T18:30:02", with no zone, fails the
	 * fourth and fifth, matches the sixth and is read in the device's time zone.
	 */
	private static final String[] DATE_FORMATS = {
			"EEE, dd MMM yyyy HH:mm:ss zzz", // RSS (RFC 822)
			"EEE, dd MMM yyyy HH:mm zzz",
			"dd MMM yyyy HH:mm:ss zzz",
			"yyyy-MM-dd'T'HH:mm:ssXXX", // Atom (RFC 3339) and RDF (W3C-DTF)
			"yyyy-MM-dd'T'HH:mmXXX",
			"yyyy-MM-dd'T'HH:mm:ss",
			"yyyy-MM-dd" };

	/** The date a feed's date text stands for, or null when it is in none of the feed formats. */
	static Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		String value = text.trim();
		// A 'T' after the first character marks an ISO date, for example "2003-12-13T18:30:02.25Z"
		// becomes "2003-12-13T18:30:02Z". A leading day name such as "Tue" puts 'T' at index 0 and
		// skips this step.
		if (value.indexOf('T') > 0) {
			value = value.replaceFirst("\\.\\d+", ""); // drop fractions of a second
		}
		for (String format : DATE_FORMATS) {
			// A new parser on each try, since SimpleDateFormat keeps state and is not thread-safe.
			// Locale.US lets English day and month names parse whatever the device locale is.
			SimpleDateFormat parser = new SimpleDateFormat(format, Locale.US);
			ParsePosition position = new ParsePosition(0);
			// This overload returns null instead of throwing. The index check then rejects a
			// pattern that matched only a prefix, such as "yyyy-MM-dd" against a full timestamp.
			Date date = parser.parse(value, position);
			if (date != null && position.getIndex() == value.length()) {
				return date;
			}
		}
		// Null tells both setters to keep their previous date.
		return null;
	}

}
