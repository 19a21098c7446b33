/*
 * Builds two lookup tables, one for each sort enum, that turn a constant's ordinal into a fixed
 * number starting at 1. Code that switches on these enums then depends on these numbers rather
 * than on declaration order. Each slot is filled inside its own try, so a constant missing at
 * runtime leaves only its own slot at 0 while the others still fill.
 */
package com.wellaren.mobile.manager;

import com.wellaren.mobile.context.ArticleSortOrder;
import com.wellaren.mobile.context.SortOrder;

// Maps enum ordinals to switch case labels.
final class SwitchMapHolder {
	/**
	 * The array is sized by values().length, so every ordinal fits. A constant with no assignment
	 * below reads 0 and matches none of the cases 1 to 6.
	 */
	static final int[] sortOrderCases = new int[SortOrder.values().length];
	static final int[] articleSortOrderCases;

	static {
		try {
			sortOrderCases[SortOrder.PubDateAscending.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			sortOrderCases[SortOrder.PubDateDescending.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			sortOrderCases[SortOrder.DownloadDateAscending.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			sortOrderCases[SortOrder.DownloadDateDescending.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			sortOrderCases[SortOrder.Title.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			sortOrderCases[SortOrder.UserDefined.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		// Numbering is separate for each enum: PubDateAscending is 1 in the SortOrder table but 3
		// here, so a switch must read the table that matches its enum.
		articleSortOrderCases = new int[ArticleSortOrder.values().length];
		try {
			articleSortOrderCases[ArticleSortOrder.UnreadFirst.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			articleSortOrderCases[ArticleSortOrder.ReadFirst.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			articleSortOrderCases[ArticleSortOrder.PubDateAscending.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			articleSortOrderCases[ArticleSortOrder.PubDateDescending.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			articleSortOrderCases[ArticleSortOrder.DownloadDateAscending.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			articleSortOrderCases[ArticleSortOrder.DownloadDateDescending.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			articleSortOrderCases[ArticleSortOrder.Title.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}
}
