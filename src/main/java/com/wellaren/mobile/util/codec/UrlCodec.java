package com.wellaren.mobile.util.codec;

// Undoes the HTML escaping that links taken from feed markup still carry
// (the callers URL-decode and hash the result to find the cached image).
public final class UrlCodec {

	private UrlCodec() {
	}

	public static String decode(String url) {
		if (url == null)
			return null;
		return url.trim().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
	}
}
