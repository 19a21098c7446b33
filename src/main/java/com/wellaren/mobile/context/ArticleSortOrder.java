/*
 * Seven article orders: by read state, publication or download date, or title.
 */
package com.wellaren.mobile.context;

public enum ArticleSortOrder {
	UnreadFirst,
	ReadFirst,
	PubDateAscending,
	PubDateDescending,
	DownloadDateAscending,
	DownloadDateDescending,
	Title,
}
