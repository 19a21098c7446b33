package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

/*
 * The channel title of an RDF feed, kept if the feed has one already.
 */
final class ChannelTitleListener implements EndTextElementListener {

	private FeedParser parent;

	ChannelTitleListener(FeedParser parent) {
		this.parent = parent;
	}

	@Override
	public void end(String body) {
		if ((parent.feed.getTitle() == null) || (parent.feed.getTitle().trim().equals(""))) {
			parent.feed.setTitle(body);
		}
	}
}
