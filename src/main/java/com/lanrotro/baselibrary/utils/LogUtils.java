/*
 * Static helpers that pass a message to android.util.Log at debug or error level, always under the
 * tag baselibrary.
 */
package com.lanrotro.baselibrary.utils;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class LogUtils {

    private static final String TAG = "baselibrary";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
