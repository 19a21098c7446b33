/*
 * Orders feeds so that those with a negative id come first and tie with each other, then the rest
 * by publication date, oldest first.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Feed;

import java.util.Comparator;

final class FeedPubDateAscComparator implements Comparator
{
	private BaseFeedActivity activity;

	FeedPubDateAscComparator(BaseFeedActivity activity)
	{
		this.activity = activity;
	}

	public final int compare(Object o1, Object o2)
	{
		Feed f1 = (Feed) o1;
		Feed f2 = (Feed) o2;
		// The only case that skips this block and returns -1 is a negative f1 against a
		// non-negative f2.
		if ((f1.getFeedId() >= 0L) || (f2.getFeedId() < 0L))
		{
			if ((f1.getFeedId() >= 0L) && (f2.getFeedId() < 0L))
			{
				return 1;
			}
			
			if ((f1.getFeedId() < 0L) && (f2.getFeedId() < 0L))
				return 0;
			
			// A missing date counts as zero, so undated feeds sort before dated ones.
			long d1 = 0;
			if (f1.getPubDate() != null)
			{
				d1 = f1.getPubDate().getTime();
			}
			
			long d2 = 0;
			if (f2.getPubDate() != null)
			{
				d2 = f2.getPubDate().getTime();
			}
			
			if (d1 - d2 == 0)
			{
				return 0;
			}
			
			if (d1 - d2 > 0)
			{
				return 1;
			}
		}
		
		return -1;
	}
}
