/*
 * A single ad provider constant; the enum declares nothing else.
 */
package com.wellaren.mobile.context;

public enum AdProvider {
	AdMob,
}
