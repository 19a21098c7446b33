/*
 * Sorts categories ascending by their order value.
 */
package com.wellaren.mobile.base.activity;

import com.wellaren.mobile.data.Category;

import java.util.Comparator;

final class CategoryOrderComparator implements Comparator
{
	private BaseFeedActivity activity;

	CategoryOrderComparator(BaseFeedActivity baseFeedActivity)
	{
		activity = baseFeedActivity;
	}

	@Override
	public final int compare(Object _f1, Object _f2)
	{
		Category c1 = (Category) _f1;
		Category c2 = (Category) _f2;
		// The difference is negative when c1 comes first; for example, orders 2 and 5 give -3.
		return c1.getOrder() - c2.getOrder();
	}
}
