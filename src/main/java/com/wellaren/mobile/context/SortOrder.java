package com.wellaren.mobile.context;

/**
 * Six sort orders as plain constants; nothing here applies them.
 */
public enum SortOrder {
	PubDateAscending,
	PubDateDescending,
	DownloadDateAscending,
	DownloadDateDescending,
	Title,
	UserDefined,
}
