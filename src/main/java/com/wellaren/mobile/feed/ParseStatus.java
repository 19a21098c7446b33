package com.wellaren.mobile.feed;

/*
 * Enum for parse status
 */
public enum ParseStatus {
	Success,
	Failed,
	NoChange,
}
