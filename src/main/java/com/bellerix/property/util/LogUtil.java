package com.bellerix.property.util;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class LogUtil {

    private static final String TAG = "property";

    public static void printGlobalLog(String msg) {
        Log.d(TAG, msg == null ? "null" : msg);
    }
}
