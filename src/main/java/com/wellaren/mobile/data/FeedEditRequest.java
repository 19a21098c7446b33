/*
 * A plain mutable holder filled through its setters; title, URL, group and checked state are what
 * its getters hand back.
 */
package com.wellaren.mobile.data;

/** One feed of an OPML file: what the import list shows and what it adds when checked. */
public class FeedEditRequest {

	private String mTitle;

	private String mType;

	private String mUrl;

	private String mFavicon;

	private String mGroup;

	private boolean mChecked;

	public String getTitle() {
		return mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getGroup() {
		return mGroup;
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setType(String type) {
		mType = type;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setFavicon(String favicon) {
		mFavicon = favicon;
	}

	public void setGroup(String group) {
		mGroup = group;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
	}

	/**
	 * Builds a new instance with every field carried over, so later setter calls on either object
	 * leave the other unchanged.
	 */
	public FeedEditRequest copy() {
		FeedEditRequest request = new FeedEditRequest();
		request.mTitle = mTitle;
		request.mType = mType;
		request.mUrl = mUrl;
		request.mFavicon = mFavicon;
		request.mGroup = mGroup;
		request.mChecked = mChecked;
		return request;
	}

	/**
	 * Resets all five strings to null and the checked flag to false, the same state a new instance
	 * starts in.
	 */
	public void clear() {
		mTitle = null;
		mType = null;
		mUrl = null;
		mFavicon = null;
		mGroup = null;
		mChecked = false;
	}

}
