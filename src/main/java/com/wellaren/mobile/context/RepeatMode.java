/*
 * Repeat settings: none, the current podcast, or the whole playlist.
 */
package com.wellaren.mobile.context;

public enum RepeatMode {
	Off,
	RepeatPodcast,
	RepeatPlaylist,
}
