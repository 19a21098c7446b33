package com.wellaren.mobile.data;

import java.util.List;

/** What OpmlParser reads from an OPML file: its title and its feeds. */
public class OpmlParseResult {

	private String mTitle;

	private List<FeedEditRequest> mRequests;

	public List<FeedEditRequest> getRequests() {
		return mRequests;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setRequests(List<FeedEditRequest> requests) {
		mRequests = requests;
	}

}
