package com.wellaren.mobile.util2;

import java.text.DecimalFormat;

public final class StringUtils {
	public static String formatPercent(double percent){
	     DecimalFormat mFormat = new DecimalFormat("0.00%");
	     int decimalPlaces = 2;         
	     double p = Math.pow(10d, decimalPlaces);
	     percent = Math.floor(percent * p);
		 mFormat.setDecimalSeparatorAlwaysShown(false);
		 mFormat.setMinimumFractionDigits(0);
		 mFormat.setMaximumFractionDigits(0);
	     return mFormat.format(percent / p);
	}
	
	public static StringBuilder replaceAll(StringBuilder builder, String from, String to)
	{
	    int index = builder.indexOf(from);
	    while (index != -1)
	    {
	        builder.replace(index, index + from.length(), to);
	        // an empty search string must still move past the current position
	        index += to.length() + (from.length() == 0 ? 1 : 0);
	        index = builder.indexOf(from, index);
	    }
	    return builder;
	}
}
