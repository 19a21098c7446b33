/*
 * Seven named activity types, declared as constants with no fields or methods.
 */
package com.wellaren.mobile.context;

public enum ActivityType {
	All,
	Latest,
	Unread,
	Star,
	Podcast,
	Source,
	Search,
}
