/*
 * Groups attribute ids from R into arrays: a private array of four toolbar entries, plus public
 * arrays for navigation and list backgrounds.
 */
package com.wellaren.mobile;

import point.cours.R;

public final class ThemeAttrs {

	private static int toolbarAttrs[] = {R.attr.abTitleColor, R.attr.abSubtitleColor, R.attr.abHomeBackground, R.attr.abIconColorFilter};
	public static final int navAttrs[] = {R.attr.nav0Background, R.attr.nav1Background, R.attr.nav3Background, R.attr.nav6Background, R.attr.nav7Background};
	public static final int listAttrs[] = {R.attr.list0Background};
}
