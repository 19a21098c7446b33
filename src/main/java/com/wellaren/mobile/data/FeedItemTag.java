package com.wellaren.mobile.data;

import com.j256.ormlite.field.DatabaseField;

public class FeedItemTag {

	// //////////////////////////////////////////////
	// Column Name
	// //////////////////////////////////////////////

	public static final String COLUMN_FEEDITEMTAG_ID = "FeedItemTagId";
	public static final String COLUMN_TAG_ID = "TagId";
	public static final String COLUMN_FEEDITEM_ID = "FeedItemId";

	// //////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////

	@DatabaseField(columnName = "FeedItemTagId", generatedId = true, useGetSet = false)
	private Long mFeedItemTagId;

	@DatabaseField(columnName = "TagId", useGetSet = false)
	private Long mTagId;
	
	@DatabaseField(columnName = "FeedItemId", useGetSet = false)
	private Long mFeedItemId;
	
	// //////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////
	
	public FeedItemTag() {
	}

	// //////////////////////////////////////////////
	// Property Getter
	// //////////////////////////////////////////////	

	public Long getFeedItemId() {
		return mFeedItemId;
	}

	public Long getFeedItemTagId() {
		return mFeedItemTagId;
	}

	
	public Long getTagId() {
		return mTagId;
	}

	// //////////////////////////////////////////////
	// Property Setter
	// //////////////////////////////////////////////

	public void setFeedItemId(Long feedItemId) {
		mFeedItemId = feedItemId;
	}

	public void setFeedItemTagId(Long feedItemTagId) {
		mFeedItemTagId = feedItemTagId;
	}

	public void setTagId(Long tagId) {
		mTagId = tagId;
	}

}
