/*
 * Three named detail modes, declared as plain constants without behaviour.
 */
package com.wellaren.mobile.context;

public enum FeedItemDetailMode {
	Thumbnail,
	Toolbar,
	None,
}
