/*
 * Six feed orders: by date, read state, title, or user-defined.
 */
package com.wellaren.mobile.context;

public enum FeedSortMode {
	PubDateAscending,
	PubDateDescending,
	ReadFirst,
	UnreadFirst,
	Title,
	UserDefined,
}
