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

	public final int compare(Object paramObject1, Object paramObject2)
	{
		Feed localFeed1 = (Feed) paramObject1;
		Feed localFeed2 = (Feed) paramObject2;
		// Feeds with a negative id are placed before all others
		if ((localFeed1.getFeedId().longValue() < 0L)
				&& (localFeed2.getFeedId().longValue() >= 0L))
			return -1;

		if ((localFeed1.getFeedId().longValue() >= 0L)
				&& (localFeed2.getFeedId().longValue() < 0L))
			return 1;

		if ((localFeed1.getFeedId().longValue() < 0L)
				&& (localFeed2.getFeedId().longValue() < 0L))
			return 0;

		return (int) (localFeed2.getUnreadCount() - localFeed1.getUnreadCount());
	}
}
