/*
 * Converts between millisecond durations and "h:mm:ss" style text, and formats dates and elapsed
 * time as display strings. Parsing and formatting problems are never thrown: each method catches
 * exceptions and returns a fallback value such as 0, a default string, an empty string or null.
 * The relative-time text comes from string resources, and the date-time format comes from the
 * application's preferences.
 */
package com.wellaren.mobile.util2;

import android.content.Context;

import com.wellaren.mobile.context.ApplicationContext;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import point.cours.R;

public final class TimeUtils {
	/**
	 * Accepts "h:m:s", "m:s" or plain seconds; for example, "1:02:03" gives (3600 + 120 + 3) *
	 * 1000 = 3723000. Null, non-numeric text or more than three parts yield 0.
	 */
	public static int parseDurationMillis(String duration) {
		int millis = 0;
		try {
			String[] units = duration.split(":");

			if (units.length == 3) {
				int hour = Integer.parseInt(units[0]);
				int min = Integer.parseInt(units[1]);
				int sec = Integer.parseInt(units[2]);
				millis = (hour * 60 * 60 + min * 60 + sec) * 1000;
			} else if (units.length == 2) {
				int min = Integer.parseInt(units[0]);
				int sec = Integer.parseInt(units[1]);
				millis = (min * 60 + sec) * 1000;
			} else if (units.length == 1) {
				int sec = Integer.parseInt(units[0]);
				millis = (sec) * 1000;
			}
		} catch (Exception ex) {
		}

		return millis;
	}

	/**
	 * Hours are not wrapped into days; for example, 3725000 ms gives s = 3725, seconds 5, then 62
	 * minutes, which is 2 minutes and 1 hour, so the result is "1:02:05".
	 */
	public static String formatDuration(long ms) {
		String duration = "0:00:00";
		try {
			long s = ms / 1000;
			long[] ticks = { 0, 0, 0 };
			ticks[2] = s >= 60 ? s % 60 : s;
			ticks[1] = (s /= 60) >= 60 ? s % 60 : s;
			ticks[0] = (s /= 60);
			duration = String.valueOf(ticks[0]) + ":" + (ticks[1] >= 10 ? String.valueOf(ticks[1]) : "0" + String.valueOf(ticks[1])) + ":"
					+ (ticks[2] >= 10 ? String.valueOf(ticks[2]) : "0" + String.valueOf(ticks[2]));
		} catch (Exception ex) {
		}
		return duration;
	}

	/**
	 * The second argument is an epoch time in milliseconds, which is subtracted from the current
	 * time to give the elapsed time.
	 */
	private static String formatTimeAgo(Context context, long timeDiff) {
		String time = "";
		try {
			// The elapsed seconds are split into days, hours and minutes; for example, 90000 s is
			// 0 s, 1500 min (0 min remaining), 25 h (1 h remaining) and 1 day, so the days message
			// is used.
			long diff = ((new java.util.Date()).getTime() - timeDiff) / 1000;
			long[] ticks = { 0, 0, 0, 0 };
			ticks[3] = diff >= 60 ? diff % 60 : diff;
			ticks[2] = (diff /= 60) >= 60 ? diff % 60 : diff;
			ticks[1] = (diff /= 60) >= 24 ? diff % 24 : diff;
			ticks[0] = (diff /= 24);

			// Only the largest non-zero unit among days and hours is shown; anything under an hour
			// is reported in minutes, including zero.
			if (ticks[0] > 0) {
				time = String.format(context.getString(R.string.days_ago), ticks[0]);
			} else {
				if (ticks[1] > 0) {
					time = String.format(context.getString(R.string.hours_ago), ticks[1]);
				} else {
					time = String.format(context.getString(R.string.minutes_ago), ticks[2]);
				}
			}
		} catch (Exception ex) {
		}
		return time;
	}

	public static String formatTimeAgo(Context context, java.util.Date date) {
		if (date == null)
			return "";
		else
			return formatTimeAgo(context, date.getTime());
	}

	/**
	 * Returns null when the date or context is null, or when formatting throws, for example
	 * because the preference holds an invalid pattern.
	 */
	public static String formatDateTime(ApplicationContext context, java.util.Date date) {
		String date_str = null;
		if (date == null || context == null)
			return null;
		try {
			// An empty preference selects the system's locale date and time formats, joined by a
			// space; any other value is used as a SimpleDateFormat pattern.
			if (context.preferences.getDateFormat().equals("")) {
				java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
				java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
				date_str = dateFormat.format(date) + " " + timeFormat.format(date);
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(context.preferences.getDateFormat());
				date_str = sdf.format(date);
			}
		} catch (Exception ex) {
		}
		return date_str;
	}

	/**
	 * Produces the same fields as formatDuration, but the hour is omitted when it is zero and a
	 * minus sign marks negative input; for example, -65000 gives "-01:05".
	 */
	public static String formatSignedDuration(long ms) {
		String duration = "00:00";
		try {
			boolean isMinus = ms < 0;
			ms = Math.abs(ms);
			long s = ms / 1000;
			long[] ticks = { 0, 0, 0 };
			ticks[2] = s >= 60 ? s % 60 : s;
			ticks[1] = (s /= 60) >= 60 ? s % 60 : s;
			ticks[0] = (s /= 60);
			String hour, min, sec;
			hour = String.valueOf(ticks[0]);
			min = ticks[1] >= 10 ? String.valueOf(ticks[1]) : "0" + String.valueOf(ticks[1]);
			sec = ticks[2] >= 10 ? String.valueOf(ticks[2]) : "0" + String.valueOf(ticks[2]);

			if (isMinus) {
				if (ticks[0] == 0) {
					// mm:ss
					duration = "-" + min + ":" + sec;
				} else {
					duration = "-" + hour + ":" + min + ":" + sec;
				}

			} else {
				if (ticks[0] == 0) {
					// mm:ss
					duration = min + ":" + sec;
				} else {
					duration = hour + ":" + min + ":" + sec;
				}
			}

		} catch (Exception ex) {
		}
		return duration;
	}
	
	/**
	 * Uses the default locale's long date style; the context is only checked for null.
	 */
	public static String formatDate(ApplicationContext context, java.util.Date date) {
		String date_str = null;
		if (date == null || context == null)
			return null;
		try {
			date_str = DateFormat.getDateInstance(DateFormat.LONG).format(date);
		} catch (Exception ex) {
		}
		return date_str;
	}
}
