package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

import com.wellaren.mobile.data.FeedItem;

/*
 * The date of an RSS item (pubDate, else dc:date).
 */
final class ItemDateListener implements EndTextElementListener {

	private FeedParser parent;
	private FeedItem item;

	ItemDateListener(FeedParser parent, FeedItem item) {
		this.parent = parent;
		this.item = item;
	}

	@Override
	public void end(String body) {
		if (item.getPubDateString() == null) {
			item.setPubDateString(body);
		}
	}
}
