package com.wellaren.mobile.data;

import com.j256.ormlite.field.DatabaseField;

public class FeedTag {

	// //////////////////////////////////////////////
	// Column Name
	// //////////////////////////////////////////////

	public static final String COLUMN_FEEDTAG_ID = "FeedTagId";
	public static final String COLUMN_TAG_ID = "TagId";
	public static final String COLUMN_FEED_ID = "FeedId";

	// //////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////

	@DatabaseField(columnName = "FeedTagId", generatedId = true, useGetSet = false)
	private Long mFeedTagId;

	@DatabaseField(columnName = "TagId", useGetSet = false)
	private Long mTagId;
	
	@DatabaseField(columnName = "FeedId", useGetSet = false)
	private Long mFeedId;
	
	// //////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////
	
	public FeedTag() {
	}

	// //////////////////////////////////////////////
	// Property Getter
	// //////////////////////////////////////////////	

	public Long getFeedId() {
		return mFeedId;
	}

	public Long getFeedTagId() {
		return mFeedTagId;
	}

	
	public Long getTagId() {
		return mTagId;
	}

	// //////////////////////////////////////////////
	// Property Setter
	// //////////////////////////////////////////////

	public void setFeedId(Long feedId) {
		mFeedId = feedId;
	}

	public void setFeedTagId(Long feedTagId) {
		mFeedTagId = feedTagId;
	}

	public void setTagId(Long tagId) {
		mTagId = tagId;
	}

}
