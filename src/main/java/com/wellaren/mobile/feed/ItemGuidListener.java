package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

/*
 * The identity of an item: the RSS guid, the Atom id.
 */
final class ItemGuidListener implements EndTextElementListener {

	private FeedParser parent;
	private FeedItem item;

	ItemGuidListener(FeedParser parent, FeedItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void end(String body) {
		item.setKey(body);
	}
}
