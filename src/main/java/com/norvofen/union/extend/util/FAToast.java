package com.norvofen.union.extend.util;

import android.content.Context;
import android.widget.Toast;

public class FAToast {

    /** Shows a toast from any thread: off the UI thread it is posted to the main handler. */
    public static void show(final Context ctx, final String msg, final int duration) {
        if (FAApk.isUiThread()) {
            Toast.makeText(ctx, msg, duration).show();
            return;
        }
        FAApk.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, duration).show();
            }
        });
    }
}
