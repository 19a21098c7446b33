package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Feed;

import java.util.Comparator;

final class FeedTitleComparator implements Comparator
{
	private BaseFeedActivity activity;

	FeedTitleComparator(BaseFeedActivity activity)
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
			
			if (localFeed2.getTitle() == null && localFeed1.getTitle() != null)
			{
				return 1;
			}
			
			if (localFeed2.getTitle() != null && localFeed1.getTitle() == null)
			{
				return -1;
			}
			
			if (localFeed2.getTitle() == null && localFeed1.getTitle() == null)
			{
				return 0;
			}
			
			return localFeed1.getTitle().compareTo(localFeed2.getTitle());
		}
		
		return -1;
	}
}
