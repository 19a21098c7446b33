package com.wellaren.mobile.context;

public enum FeedItemSortMode {
	PubDateAscending,
	PubDateDescending,
	ReadFirst,
	UnreadFirst,
	Title,
	UserDefined,
}
