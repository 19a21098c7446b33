/*
 * Lists the two display modes, Grid and List.
 */
package com.wellaren.mobile.manager;

public enum DisplayMode {
	Grid,
	List,
	}
