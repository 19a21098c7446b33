package com.wellaren.mobile.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Tag")
public class Tag {

	// //////////////////////////////////////////////
	// Column Name
	// //////////////////////////////////////////////

	public static final String COLUMN_TAG_ID = "TagId";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_UNREAD_COUNT = "UnreadCount";
	public static final String COLUMN_TOTAL_COUNT = "TotalCount";
	public static final String COLUMN_COLOR = "Color";

	// //////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////

	@DatabaseField(columnName = "TagId", generatedId = true, useGetSet = false)
	private Long mTagId;

	@DatabaseField(canBeNull = false, uniqueIndex = true, uniqueIndexName = "IDX_Tag_Name", columnName = "Name", useGetSet = false)
	private String mName;
	
	@DatabaseField(columnName = "UnreadCount", defaultValue = "0", useGetSet = false)
	private int mUnreadCount;

	@DatabaseField(columnName = "TotalCount", defaultValue = "0", useGetSet = false)
	private int mTotalCount;
	
	@DatabaseField(columnName = "Color", defaultValue= "0", useGetSet = false)
	private int mColor;
	
	// //////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////
	
	public Tag() {
	}

	// //////////////////////////////////////////////
	// Property Getter
	// //////////////////////////////////////////////	

	public int getColor() {
		return mColor;
	}

	public String getName() {
		return mName;
	}

	public Long getTagId() {
		return mTagId;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	// //////////////////////////////////////////////
	// Property Setter
	// //////////////////////////////////////////////
	
	public void setColor(int color) {
		mColor = color;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setTagId(Long tagId) {
		mTagId = tagId;
	}

	public void setTotalCount(int totalCount) {
		mTotalCount = totalCount;
	}

	public void setUnreadCount(int unreadCount) {
		mUnreadCount = unreadCount;
	}

}
