package com.wellaren.mobile.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@DatabaseTable(tableName = "Category")
public class Category {

	// //////////////////////////////////////////////
	// Column Name
	// //////////////////////////////////////////////

	public static final String COLUMN_CATEGORY_ID = "CategoryId";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_IS_EXPAND = "IsExpand";
	public static final String COLUMN_ORDER = "Order";
	public static final String COLUMN_COLOR = "Color";

	// //////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////

	@DatabaseField(columnName = "CategoryId", generatedId = true, useGetSet = false)
	private Long mCategoryId;

	@DatabaseField(canBeNull = false, uniqueIndex = true, uniqueIndexName = "IDX_Tag_Name", columnName = "Name", useGetSet = false)
	private String mName;

	@DatabaseField(columnName = "Order", useGetSet = false)
	private int mOrder;

	@DatabaseField(columnName = "IsExpand", useGetSet = false)
	private boolean mIsExpand;
	
	@DatabaseField(columnName = "Color", useGetSet = false)
	private int mColor;

	private long mUnreadCount;

	private long mTotalCount;

	private List mFeeds;

	// //////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////

	public Category() {

	}

	// //////////////////////////////////////////////
	// Property Getter
	// //////////////////////////////////////////////

	public Long getCategoryId() {
		return mCategoryId;
	}

	public String getName() {
		return mName;
	}

	public int getOrder() {
		return mOrder;
	}

	public boolean getIsExpand() {
		return mIsExpand;
	}

	public long getUnreadCount() {
		return mUnreadCount;
	}

	public long getTotalCount() {
		return mTotalCount;
	}

	public List getFeeds() {
		return mFeeds;
	}

	public int getColor() {
		return mColor;
	}

	
	// //////////////////////////////////////////////
	// Property Setter
	// //////////////////////////////////////////////

	public void setCategoryId(Long id) {
		mCategoryId = id;
	}

	public void setName(String name) {
		mName = name;
	}

	public void setOrder(int order) {
		mOrder = order;
	}

	public void setIsExpand(boolean isExpand) {
		mIsExpand = isExpand;
	}

	public void setUnreadCount(long unread) {
		mUnreadCount = unread;
	}

	public void setTotalCount(long total) {
		mTotalCount = total;
	}

	public void setFeeds(List feeds) {
		mFeeds = feeds;
		refreshTotal();
	}	
	
	public void setColor(int color) {
		mColor = color;
	}

	// //////////////////////////////////////////////
	// Feed
	// //////////////////////////////////////////////

	public void applyFeedChanges(List newFeeds) {
		if (mFeeds == null) {
			mFeeds = new ArrayList();
		}
		for (Object objFeed : newFeeds) {
			Feed newFeed = (Feed) objFeed;
			Feed currentFeed = getFeedByFeedId(newFeed.getFeedId());
			if (currentFeed == null){
				mFeeds.add(newFeed);
			} else {
				currentFeed.applyChange(newFeed);
			}
		}

		if (mFeeds != null) {
			Iterator it = mFeeds.iterator();
			while (it.hasNext()) {
				Feed feed = ((Feed) it.next());
				Feed newFeed = getFeedByFeedId(newFeeds, feed.getFeedId());
				if (newFeed == null) {
					it.remove();
				}
			}
		}
		refreshTotal();
	}

	public Feed getFeedByFeedId(long feedId) {
		return getFeedByFeedId(mFeeds, feedId);
	}

	public Feed getFeedByFeedId(List feeds, long feedId) {
		if (feeds != null) {
			for (Object objFeed : feeds) {
				Feed feed = (Feed) objFeed;
				if (feed.getFeedId() == feedId) {
					return feed;
				}
			}
		}
		return null;
	}

	// //////////////////////////////////////////////
	// Helpers
	// //////////////////////////////////////////////

	public void refreshTotal() {
		mUnreadCount = 0;
		mTotalCount = 0;
		if (mFeeds == null)
			return;
		for (Object objFeed : mFeeds) {
			Feed feed = (Feed) objFeed;
			mTotalCount += feed.getTotalCount();
			mUnreadCount += feed.getUnreadCount();
		}
	}

	public void applyChanges(Category category) {
		setName(category.getName());
		setOrder(category.getOrder());
		setIsExpand(category.getIsExpand());
		setColor(category.getColor());
	}

}
