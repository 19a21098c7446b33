/*
 * Maps one cached file to a row of the ORMLite table "FileCache": its cache name, source link,
 * kind, download status, attempt count and the CacheGuid of its feed item. A new FileCache starts
 * Pending with 0 attempts. Callers must set the name, link and type, which the table requires,
 * before the row is created.
 */
package com.wellaren.mobile.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FileCache")
public class FileCache {

	// Stored by name, as the table's VARCHAR columns hold them
	public enum DownloadStatusEnum {
		Pending, Success, Failed, Ignore
	}

	public enum FileTypeEnum {
		/**
		 * Stored by name in the not-null FileType column, so every FileCache needs a type before
		 * it is saved.
		 */
		Image, Thumbnail
	}

	// //////////////////////////////////////////////
	// Column Name
	// //////////////////////////////////////////////

	public static final String COLUMN_FILE_CACHE_ID = "FileCacheId";
	/**
	 * These strings repeat the columnName values below and must change along with them.
	 */
	public static final String COLUMN_FILE_CACHE_NAME = "FileCacheName";
	public static final String COLUMN_FILE_LINK = "FileLink";
	public static final String COLUMN_FILE_TYPE = "FileType";
	public static final String COLUMN_DOWNLOAD_STATUS = "DownloadStatus";
	public static final String COLUMN_DOWNLOAD_ATTEMPT = "DownloadAttempt";
	public static final String COLUMN_CACHE_GUID = "CacheGuid";

	// //////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////

	@DatabaseField(columnName = "FileCacheId", generatedId = true, useGetSet = false)
	private Long mFileCacheId;

	/**
	 * FileCacheName, FileLink and FileType have no start value and are not null in the table, so
	 * each must be set before ORMLite creates the row.
	 */
	@DatabaseField(canBeNull = false, columnName = "FileCacheName", useGetSet = false)
	private String mFileCacheName;

	@DatabaseField(canBeNull = false, columnName = "FileLink", useGetSet = false)
	private String mFileLink;

	@DatabaseField(canBeNull = false, columnName = "FileType", useGetSet = false)
	private FileTypeEnum mFileType;

	/**
	 * Starts at Pending, so a new row waits for download without anyone setting a status.
	 */
	@DatabaseField(canBeNull = false, columnName = "DownloadStatus", useGetSet = false)
	private DownloadStatusEnum mDownloadStatus = DownloadStatusEnum.Pending;

	/**
	 * An Integer, but the column is not null: after setDownloadAttempt(null), the next save of the
	 * row fails.
	 */
	@DatabaseField(canBeNull = false, columnName = "DownloadAttempt", useGetSet = false)
	private Integer mDownloadAttempt = 0;

	// The CacheGuid of the feed item the file belongs to
	@DatabaseField(columnName = "CacheGuid", useGetSet = false)
	private String mCacheGuid;

	// //////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////

	public FileCache() {

	}

	// //////////////////////////////////////////////
	// Property Getter
	// //////////////////////////////////////////////

	public String getFileCacheName() {
		return mFileCacheName;
	}

	public String getFileLink() {
		return mFileLink;
	}

	public FileTypeEnum getFileType() {
		return mFileType;
	}

	public DownloadStatusEnum getDownloadStatus() {
		return mDownloadStatus;
	}

	public Integer getDownloadAttempt() {
		return mDownloadAttempt;
	}

	// //////////////////////////////////////////////
	// Property Setter
	// //////////////////////////////////////////////

	public void setFileCacheName(String fileCacheName) {
		mFileCacheName = fileCacheName;
	}

	public void setFileLink(String fileLink) {
		mFileLink = fileLink;
	}

	public void setFileType(FileTypeEnum fileType) {
		mFileType = fileType;
	}

	public void setDownloadStatus(DownloadStatusEnum downloadStatus) {
		mDownloadStatus = downloadStatus;
	}

	public void setDownloadAttempt(Integer downloadAttempt) {
		mDownloadAttempt = downloadAttempt;
	}

	public void setCacheGuid(String cacheGuid) {
		mCacheGuid = cacheGuid;
	}

}
