/*
 * Four category orders: by read state, by title, or user-defined.
 */
package com.wellaren.mobile.context;

public enum CategorySortMode {
	ReadFirst,
	UnreadFirst,
	Title,
	UserDefined,
}
