package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Feed;

import java.util.Comparator;

// Sort order "read first": the feeds with the fewest unread items come first, the virtual feeds (negative ids) before all
final class FeedUnreadAscComparator implements Comparator
{
	private BaseFeedActivity activity;

	FeedUnreadAscComparator(BaseFeedActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int compare(Object _f1, Object _f2)
	{
		Feed f1 = (Feed) _f1;
		Feed f2 = (Feed) _f2;
		if (f1.getFeedId().longValue() < 0L && f2.getFeedId().longValue() >= 0L) return -1;
		if (f1.getFeedId().longValue() >= 0L && f2.getFeedId().longValue() < 0L) return 1;
		// Two virtual feeds compare equal, so a stable sort keeps their order.
		if (f1.getFeedId().longValue() < 0L && f2.getFeedId().longValue() < 0L) return 0;
		// Fewest unread first: 3 unread against 10 gives -7.
		return (int) (f1.getUnreadCount() - f2.getUnreadCount());
	}
}
