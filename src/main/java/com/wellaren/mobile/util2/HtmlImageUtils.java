/*
 * Pulls image URLs from the src attributes of HTML img tags and tests whether a MIME string names
 * a common image type.
 */
package com.wellaren.mobile.util2;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HtmlImageUtils {

	public static ArrayList getImageUrls(String html) {
		ArrayList matches = new ArrayList();
		try {
			// Group 1 captures the quoted src value, stopping at the first single or double quote.
			String regex = "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>";
			Matcher m = Pattern.compile(regex).matcher(html);
			while (m.find()) {
				if (m.groupCount() > 0)
					matches.add(m.group(1));
			}
		} catch (Exception ex) {
			// On error, such as null html, the URLs matched so far are returned.
			LogUtils.logError(ex);
		}

		return matches;
	}

	public static boolean isImageMimeType(String mime) {
		// Substring checks also accept strings with parameters, such as "image/png; q=1".
		if (mime.contains("image/png") || mime.contains("image/gif") || mime.contains("image/jpeg") || mime.contains("image/jpg") || mime.contains("image/x-icon")) {
			return true;
		}
		return false;
	}
}
