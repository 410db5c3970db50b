/*
 * Thin wrappers over android.util.Log: log and debug both write at debug level, info at info
 * level.
 */
package com.jalvomex.util.log;

import android.util.Log;

public class AppLogger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
