/*
 * One playlist order constant; the enum holds no other members.
 */
package com.wellaren.mobile.context;

public enum PlaylistOrder {
	UserDefined,
}
