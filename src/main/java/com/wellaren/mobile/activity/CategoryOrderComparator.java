/*
 * Sorts Category objects by ascending getOrder() after casting both arguments; for orders 3 and 5
 * it returns -2, so the first category comes first.
 */
package com.wellaren.mobile.activity;

import com.wellaren.mobile.data.Category;

import java.util.Comparator;

final class CategoryOrderComparator implements Comparator<Object> {
    private ManageCategoryActivity manageCategoryActivity;

	CategoryOrderComparator(ManageCategoryActivity manageCategoryActivity) {
		this.manageCategoryActivity = manageCategoryActivity;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		Category c1 = (Category) lhs;
		Category c2 = (Category) rhs;
		return c1.getOrder() - c2.getOrder();
	}

};
