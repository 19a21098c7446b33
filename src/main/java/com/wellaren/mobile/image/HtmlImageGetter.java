/*
 * Supplies drawables for images inside HTML rendered through Android's Html, reading bitmaps only
 * from two local caches and never loading them from the network. Each URL is normalised, decoded
 * and hashed into a cache key, then looked up in the scaled cache first and the image cache
 * second. Images that are missing, too small, not http(s), or that throw get a zero-size
 * placeholder instead.
 */
package com.wellaren.mobile.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import com.wellaren.mobile.util.codec.UrlCodec;
import com.wellaren.mobile.context.ApplicationContext;
import com.wellaren.mobile.util2.DimensionUtils;
import com.wellaren.mobile.util2.Md5Hasher;

import java.net.URLDecoder;

import point.cours.R;

public final class HtmlImageGetter implements Html.ImageGetter {
	private int minSize;
	private int maxWidth;
	private ApplicationContext context;
	private boolean scale;

	public HtmlImageGetter(ApplicationContext context, int maxWidth, int minSize, boolean scale) {
		this.context = context;
		// The usable width is the given width minus 24 dip in pixels; at density 2.0 that is 48
		// px, so 720 becomes 672.
		this.maxWidth = maxWidth - DimensionUtils.dipToPixels(this.context, 24.0F);
		this.minSize = minSize;
		this.scale = scale;
	}

	private Drawable getPlaceholder() {
		Drawable placeholder = this.context.getResources().getDrawable(R.drawable.pixel);
		// Zero bounds make the placeholder take no space in the text.
		placeholder.setBounds(0, 0, 0, 0);
		return placeholder;
	}

	@Override
	public final Drawable getDrawable(String url) {
		Drawable drawable = null;

		try {
			if (url == null) {
				drawable = this.getPlaceholder();
			} else {
				// A protocol-relative URL gets "http:" in front; any other form, such as a
				// relative path, returns the placeholder at once.
				if (url.startsWith("http://") || url.startsWith("https://")) {

					// ok, good url
				} else if (url.startsWith("//")) {
					// protocol-relative url
					url = "http:" + url;
				} else {
					drawable = this.getPlaceholder();
					return drawable;
				}

				Bitmap bitmap = null;
				// The key is the MD5 of the URL after one UrlCodec pass and two URL-decoding
				// passes, so differently encoded forms of one address can share a key.
				String key = Md5Hasher.md5(URLDecoder.decode(URLDecoder.decode(UrlCodec.decode(url))));
				if (context.scaledCache.fileExists(key)) {
					bitmap = context.scaledCache.loadBitmap(key);
				} else if (context.imageCache.fileExists(key)) {
					bitmap = context.imageCache.loadBitmap(key);
				} else {
					Log.w("newsapp", "Image Cache Not Found: " + url);
				}
				if (bitmap == null) {
					drawable = this.getPlaceholder();
				} else {
					drawable = new BitmapDrawable(bitmap);
					if (drawable.getIntrinsicWidth() < this.minSize || drawable.getIntrinsicHeight() < this.minSize) {
						drawable = this.getPlaceholder();
					} else {
						// Without scaling the image is drawn at double size; with scaling it fits
						// the usable width, capped at 2x: at width 600, a 200 px image gives 3,
						// capped to 2 (400 px), and a 1200 px image gives 0.5 (600 px).
						double ratio = 2;
						if (scale) {
							ratio = ((double) maxWidth) / ((double) drawable.getIntrinsicWidth());
							if (ratio > 2) {
								ratio = 2;
							}
						}
						drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * ratio), (int) (drawable.getIntrinsicHeight() * ratio));
					}
				}
			}
		} catch (Exception e) {
			// If even the placeholder cannot be built, null is returned.
			try {
				drawable = this.getPlaceholder();
			} catch (Exception e2) {
				drawable = null;
			}
		}
		return drawable;
	}
}
