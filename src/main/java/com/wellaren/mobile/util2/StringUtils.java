/*
 * Formats a fraction as a whole percentage, and replaces every occurrence of a substring inside a
 * builder in place.
 */
package com.wellaren.mobile.util2;

import java.text.DecimalFormat;

public final class StringUtils {
	public static String formatPercent(double percent){
	     DecimalFormat format = new DecimalFormat("0.00%");
	     int decimalPlaces = 2;         
	     double p = Math.pow(10d, decimalPlaces);
	     // Truncating to hundredths means the result is never rounded up; for example, 0.999
	     // becomes 99, and then 0.99, which formats as "99%" rather than "100%".
	     percent = Math.floor(percent * p);
		 format.setDecimalSeparatorAlwaysShown(false);
		 format.setMinimumFractionDigits(0);
		 format.setMaximumFractionDigits(0);
	     return format.format(percent / p);
	}
	
	public static StringBuilder replaceAll(StringBuilder builder, String from, String to)
	{
	    int index = builder.indexOf(from);
	    while (index != -1)
	    {
	        // The search resumes after the inserted text, so a replacement that contains the
	        // search string is never rescanned.
	        builder.replace(index, index + from.length(), to);
	        // an empty search string must still move past the current position
	        index += to.length() + (from.length() == 0 ? 1 : 0);
	        index = builder.indexOf(from, index);
	    }
	    return builder;
	}
}
