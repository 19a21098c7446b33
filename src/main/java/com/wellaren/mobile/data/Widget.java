/*
 * Maps one row of the Widget table through ORMLite: a widget id as the primary key, tied to a feed
 * id and a position. ORMLite builds rows through the empty constructor and fills the fields
 * directly.
 */
package com.wellaren.mobile.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Widget")
public class Widget {

	// //////////////////////////////////////////////
	// Column Name
	// //////////////////////////////////////////////

	public static final String COLUMN_WIDGET_ID = "WidgetId";
	public static final String COLUMN_FEED_ID = "FeedId";
	public static final String COLUMN_POSITION = "Position";

	// //////////////////////////////////////////////
	// Properties
	// //////////////////////////////////////////////

	// The app widget id the launcher gives, not generated here
	@DatabaseField(columnName = "WidgetId", id = true, useGetSet = false)
	private Long mWidgetId;

	/**
	 * A boxed Long, so a row can hold null here; useGetSet = false makes ORMLite read and write
	 * the field itself rather than call the accessors.
	 */
	@DatabaseField(columnName = "FeedId", useGetSet = false)
	private Long mFeedId;

	/**
	 * Also nullable, and set only through setPosition or by ORMLite when a row is loaded.
	 */
	@DatabaseField(columnName = "Position", useGetSet = false)
	private Long mPosition;

	// //////////////////////////////////////////////
	// Constructor
	// //////////////////////////////////////////////

	public Widget() {

	}

	// //////////////////////////////////////////////
	// Property Getter
	// //////////////////////////////////////////////

	public Long getWidgetId() {
		return mWidgetId;
	}

	public Long getFeedId() {
		return mFeedId;
	}

	public Long getPosition() {
		return mPosition;
	}

	// //////////////////////////////////////////////
	// Property Setter
	// //////////////////////////////////////////////

	public void setWidgetId(Long widgetId) {
		mWidgetId = widgetId;
	}

	public void setFeedId(Long feedId) {
		mFeedId = feedId;
	}

	public void setPosition(Long position) {
		mPosition = position;
	}

}
