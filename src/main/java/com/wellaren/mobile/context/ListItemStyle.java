/*
 * Two list item styles, declared as constants with no behaviour.
 */
package com.wellaren.mobile.context;

public enum ListItemStyle {
	ClassicSimple,
	ClassicRich,
}
