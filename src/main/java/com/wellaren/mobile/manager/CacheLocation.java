/*
 * Enumerates two cache locations, LocalCache and SDCardCache.
 */
package com.wellaren.mobile.manager;

public enum CacheLocation {
	LocalCache,
	SDCardCache;

}
