package com.wellaren.mobile.manager;

import com.wellaren.mobile.context.ArticleSortOrder;
import com.wellaren.mobile.context.SortOrder;

// Maps enum ordinals to switch case labels.
final class SwitchMapHolder {
	static final int[] $SwitchMap$com$wellaren$mobile$context$SortOrder = new int[SortOrder.values().length];
	static final int[] $SwitchMap$com$wellaren$mobile$context$ArticleSortOrder;

	static {
		try {
			$SwitchMap$com$wellaren$mobile$context$SortOrder[SortOrder.PubDateAscending.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$SortOrder[SortOrder.PubDateDescending.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$SortOrder[SortOrder.DownloadDateAscending.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$SortOrder[SortOrder.DownloadDateDescending.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$SortOrder[SortOrder.Title.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$SortOrder[SortOrder.UserDefined.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		$SwitchMap$com$wellaren$mobile$context$ArticleSortOrder = new int[ArticleSortOrder.values().length];
		try {
			$SwitchMap$com$wellaren$mobile$context$ArticleSortOrder[ArticleSortOrder.UnreadFirst.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$ArticleSortOrder[ArticleSortOrder.ReadFirst.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$ArticleSortOrder[ArticleSortOrder.PubDateAscending.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$ArticleSortOrder[ArticleSortOrder.PubDateDescending.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$ArticleSortOrder[ArticleSortOrder.DownloadDateAscending.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$ArticleSortOrder[ArticleSortOrder.DownloadDateDescending.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$wellaren$mobile$context$ArticleSortOrder[ArticleSortOrder.Title.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
	}
}
