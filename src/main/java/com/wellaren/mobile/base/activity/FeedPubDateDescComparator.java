package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Feed;

import java.util.Comparator;

final class FeedPubDateDescComparator implements Comparator
{
	private BaseFeedActivity activity;

	FeedPubDateDescComparator(BaseFeedActivity activity)
	{
		this.activity = activity;
	}

	public final int compare(Object paramObject1, Object paramObject2)
	{
		Feed localFeed1 = (Feed) paramObject1;
		Feed localFeed2 = (Feed) paramObject2;
		if ((localFeed1.getFeedId() >= 0L) || (localFeed2.getFeedId() < 0L))
		{
			if ((localFeed1.getFeedId() >= 0L) && (localFeed2.getFeedId() < 0L))
			{
				return 1;
			}
			
			if ((localFeed1.getFeedId() < 0L) && (localFeed2.getFeedId() < 0L))
			{
				return 0;
			}
			
			long d1 = 0;
			if (localFeed1.getPubDate() != null)
			{
				d1 = localFeed1.getPubDate().getTime();
			}
			
			long d2 = 0;
			if (localFeed2.getPubDate() != null)
			{
				d2 = localFeed2.getPubDate().getTime();
			}
			
			if (d2 - d1 == 0)
			{
				return 0;
			}
			
			if (d2 - d1 > 0)
			{
				return 1;
			}
		}
		
		return -1;
	}
}
