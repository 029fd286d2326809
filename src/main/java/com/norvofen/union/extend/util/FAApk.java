/*
 * Main-thread helpers: a looper check, and one lazily built Handler on the main looper that all
 * callers share.
 */
package com.norvofen.union.extend.util;

import android.os.Handler;
import android.os.Looper;

public class FAApk {
    private static Handler sMainHandler;

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Synchronized so that concurrent first calls build only one handler.
     */
    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
