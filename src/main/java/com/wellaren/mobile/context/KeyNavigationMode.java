/*
 * Two key navigation modes as plain constants, with nothing else declared.
 */
package com.wellaren.mobile.context;

public enum KeyNavigationMode {
	PreviousNextArticle,
	ScrollUpDown,
}
