package com.wellaren.mobile.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.TextView;

import com.wellaren.mobile.context.AppPreferences;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.LogUtils;

import java.util.Locale;

import point.cours.R;

// Applies the theme (window, title and footer bars) and the language the user chose, and the read / unread look of the list texts.
public final class ThemeHelper {

	// the language applied to the activities; null until the first activity applied it
	public static Locale locale;

	private ColorStateList unreadColor;
	private ColorStateList readColor;

	// To call before the activity sets its content view.
	public static void applyTheme(Activity activity) {
		ApplicationContext appContext = (ApplicationContext) activity.getApplicationContext();

		if (appContext.preferences.getTheme() == AppPreferences.THEME_DARK) {
			try {
				int theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
				if (theme == R.style.AppTheme_NoTitleBar) {
					activity.setTheme(android.R.style.Theme_Black_NoTitleBar);
				} else if (theme == R.style.AppTheme) {
					activity.setTheme(android.R.style.Theme_Black);
				}
			} catch (Exception e) {
				LogUtils.logError(e);
			}
		}

		String language = appContext.preferences.getLanguage();
		if (locale == null || !locale.getLanguage().equals(language)) {
			locale = language.equals(Locale.getDefault().getLanguage()) ? Locale.getDefault() : new Locale(language);
		}
		Locale.setDefault(locale);
		Configuration configuration = new Configuration(activity.getResources().getConfiguration());
		configuration.locale = locale;
		activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());

		// once the content is set: the title bar and the footer bar take the colours of the chosen theme
		if (activity.getWindow().peekDecorView() != null) {
			View titleBar = activity.findViewById(R.id.title_bar);
			if (titleBar != null)
				titleBar.setBackgroundColor(appContext.preferences.getTitleColor(activity.getResources().getColor(R.color.theme_light_title)));
			View footerBar = activity.findViewById(R.id.feeditem_toolbar);
			if (footerBar != null)
				footerBar.setBackgroundColor(appContext.preferences.getFooterColor(activity.getResources().getColor(R.color.theme_light_footer)));
		}
	}

	// Takes the text colours of the theme the activity shows.
	public void register(Activity activity) {
		if (unreadColor == null) {
			loadColors(activity);
		}
	}

	// Forgets the colours, after the theme may have changed.
	public void reset() {
		unreadColor = null;
		readColor = null;
	}

	private void loadColors(Context context) {
		TypedArray colors = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.textColorPrimary, android.R.attr.textColorTertiary });
		unreadColor = colors.getColorStateList(0);
		readColor = colors.getColorStateList(1);
		colors.recycle();
	}

	// Shows the given texts of an item (the null ones are skipped) as read or unread.
	public void applyReadStyle(boolean isRead, TextView... views) {
		for (TextView view : views) {
			if (view == null)
				continue;
			if (unreadColor == null)
				loadColors(view.getContext());
			ColorStateList color = isRead ? readColor : unreadColor;
			if (color != null)
				view.setTextColor(color);
		}
	}
}
