/*
 * Orders feeds with negative ids first, tied with each other, then the rest by unread count,
 * highest first.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Feed;

import java.util.Comparator;

final class FeedUnreadCountComparator implements Comparator
{
	private BaseFeedActivity activity;

	FeedUnreadCountComparator(BaseFeedActivity activity)
	{
		this.activity = activity;
	}

	public final int compare(Object o1, Object o2)
	{
		Feed f1 = (Feed) o1;
		Feed f2 = (Feed) o2;
		// Feeds with a negative id are placed before all others
		if ((f1.getFeedId().longValue() < 0L)
				&& (f2.getFeedId().longValue() >= 0L))
			return -1;

		if ((f1.getFeedId().longValue() >= 0L)
				&& (f2.getFeedId().longValue() < 0L))
			return 1;

		if ((f1.getFeedId().longValue() < 0L)
				&& (f2.getFeedId().longValue() < 0L))
			return 0;

		// Example: f1 with 3 unread and f2 with 7 give 7 - 3 = 4, so f1 sorts after f2. The long
		// difference is narrowed to int.
		return (int) (f2.getUnreadCount() - f1.getUnreadCount());
	}
}
