package com.wellaren.mobile.feed;

import android.sax.EndTextElementListener;

/*
 * The website link of an RDF feed.
 */
final class ChannelLinkListener implements EndTextElementListener {

	private FeedParser parent;

	ChannelLinkListener(FeedParser parent) {
		this.parent = parent;
	}

	@Override
	public void end(String body) {
		parent.feed.setWebLink(body);
	}
}
