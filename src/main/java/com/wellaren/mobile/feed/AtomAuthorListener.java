package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

/*
 * The author name of an Atom entry.
 */
final class AtomAuthorListener implements EndTextElementListener {

	private FeedParser parent;
	private FeedItem item;

	AtomAuthorListener(FeedParser parent, FeedItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void end(String body) {
		item.setAuthor(body);
	}
}
