package com.wellaren.mobile.context;

public enum FeedSortMode {
	ReadFirst,
	UnreadFirst,
	Title,
	UserDefined,
}
