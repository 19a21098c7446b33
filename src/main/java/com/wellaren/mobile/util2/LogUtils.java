package com.wellaren.mobile.util2;

import android.util.Log;

/**
 * Class which logs errors and exceptions.
 */
public final class LogUtils {

    /**
     * Logs an error message and prints its stack trace.
     * 
     * @param ex
     *            The error that will be logged.
     */
    public static void logError(final Error ex) {
    	if (ex != null && ex.getMessage() != null) Log.e("wellaren", ex.getMessage());
        ex.printStackTrace();
    }

    /**
     * Logs an exception message and prints its stack trace.
     * 
     * @param ex
     *            The exception that will be logged.
     */
    public static void logError(final Exception ex) {
    	if (ex != null && ex.getMessage() != null) Log.e("wellaren", ex.getMessage());
        ex.printStackTrace();
    }
}
