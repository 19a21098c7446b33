package com.wellaren.mobile.context;

/**
 * Three swipe actions as constants; the enum carries no behaviour.
 */
public enum SwipeAction {
	ToggleRead,
	ToggleStar,
	Delete,
}
