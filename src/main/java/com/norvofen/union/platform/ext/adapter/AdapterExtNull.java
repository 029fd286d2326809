/*
 * Fallback adapter used when a configured name has no loadable class; it keeps the base
 * bookkeeping in initApp and onCreate and does nothing on extension calls.
 */
package com.norvofen.union.platform.ext.adapter;

import android.app.Activity;
import android.app.Application;

import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.platform.ext.AdapterExt;

public class AdapterExtNull extends AdapterExt {

    @Override
    public void initApp(Application application, boolean isMainProcess) {
        super.initApp(application, isMainProcess);
    }

    @Override
    public void onCreate(Activity activity, DefaultCallback callback) {
        super.onCreate(activity, callback);
    }

    @Override
    public void extension(String method, String json, DefaultCallback callback) {

    }
}
