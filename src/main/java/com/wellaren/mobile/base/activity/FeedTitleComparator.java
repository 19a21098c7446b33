/*
 * Orders feeds so that those with a negative id come first and tie with each other, then the rest
 * by title.
 */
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

	public final int compare(Object o1, Object o2)
	{
		Feed f1 = (Feed) o1;
		Feed f2 = (Feed) o2;
		if ((f1.getFeedId() >= 0L) || (f2.getFeedId() < 0L))
		{
			if ((f1.getFeedId() >= 0L) && (f2.getFeedId() < 0L))
			{
				return 1;
			}
			
			if ((f1.getFeedId() < 0L) && (f2.getFeedId() < 0L))
			{
				return 0;
			}
			
			// Among non-negative ids, a missing title sorts before any present title, and two
			// missing titles tie.
			if (f2.getTitle() == null && f1.getTitle() != null)
			{
				return 1;
			}
			
			if (f2.getTitle() != null && f1.getTitle() == null)
			{
				return -1;
			}
			
			if (f2.getTitle() == null && f1.getTitle() == null)
			{
				return 0;
			}
			
			// Case-sensitive lexicographic order from String.compareTo.
			return f1.getTitle().compareTo(f2.getTitle());
		}
		
		return -1;
	}
}
