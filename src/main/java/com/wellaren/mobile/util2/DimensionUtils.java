/*
 * Converts a length in density-independent pixels to device pixels using the context's display
 * metrics, truncating any fractional pixel.
 */
package com.wellaren.mobile.util2;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {
	public static int dipToPixels(Context context, float dip) {
		return (int) TypedValue.applyDimension(
		        TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources()
		                .getDisplayMetrics());
	}
}
