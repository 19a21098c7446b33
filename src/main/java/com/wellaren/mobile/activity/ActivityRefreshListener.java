package com.wellaren.mobile.activity;

// A tab of MainActivity that reloads what it shows.
public interface ActivityRefreshListener {

	// takes the changed settings (drops the adapters built with the old ones)
	void reloadSettings();

	// loads the list again
	void refresh();
}
