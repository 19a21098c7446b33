package com.wellaren.mobile.feed;

import com.wellaren.mobile.data.Feed;

/*
 * Class for containing the result of a feed parse
 */
public final class FeedParseResult {
	private Feed feed;
	private ParseStatus status;
	
	public Feed getFeed() {
		return feed;
	}

	public ParseStatus getStatus() {
		return status;
	}

	public void setFeed(Feed feed) {
		this.feed = feed;
	}

	public void setStatus(ParseStatus status) {
		this.status = status;
	}
}
