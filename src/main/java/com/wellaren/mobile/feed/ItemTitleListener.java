/*
 * Stores the full text of the element, delivered when it ends, as the title of the FeedItem given
 * at construction.
 */
package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

/*
 * The title of an RSS or RDF item.
 */
final class ItemTitleListener implements EndTextElementListener {

	private FeedParser parent;
	private FeedItem item;

	ItemTitleListener(FeedParser parent, FeedItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void end(String body) {
		item.setTitle(body);
	}
}
