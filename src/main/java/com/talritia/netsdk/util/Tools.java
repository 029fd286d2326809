package com.talritia.netsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.norvofen.union.extend.util.FAApk;

public class Tools {

    public static boolean isUiThread() {
        return FAApk.isUiThread();
    }

    public static Handler getMainHandler() {
        return FAApk.getMainHandler();
    }

    /**
     * Runs at once when called on the UI thread, otherwise posts to it.
     */
    public static void runOnUIThread(Runnable r) {
        if (isUiThread()) {
            r.run();
        } else {
            getMainHandler().post(r);
        }
    }

    public static boolean isScreenOriatationPortrait(Context ctx) {
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Real size of the default display, system bars included.
     */
    public static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * Height in px of the status bar, 0 when the system defines none.
     */
    public static int getStatusHeight(Context ctx, Activity activity) {
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }
}
