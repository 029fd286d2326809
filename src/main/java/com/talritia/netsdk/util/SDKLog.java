/*
 * Writes a message to the Android log under the fixed tag NetSDK at debug, info, warning or error
 * level; a null message is logged as the text null.
 */
package com.talritia.netsdk.util;

import android.util.Log;

/**
 * Logs any value (its String.valueOf) under one tag.
 */
public class SDKLog {
    private static final String TAG = "NetSDK";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(Object msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
