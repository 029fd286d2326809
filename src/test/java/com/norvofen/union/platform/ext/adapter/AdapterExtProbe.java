/*
 * An extension adapter for config name "probe" that appends one line per forwarded call to the
 * static CALLS list. Tests read that list to check which calls reached extensions and in what
 * order. Only initApp and onCreate also call super, so the base adapter's fields are set. Each
 * other override only records.
 */
package com.norvofen.union.platform.ext.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.platform.ext.AdapterExt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test-only extension adapter (config name "probe"): records every call it is forwarded, in order. */
public class AdapterExtProbe extends AdapterExt {
    /**
     * Static and shared by every probe instance and by NorvofenProbe. It is not synchronized, and
     * tests clear it themselves.
     */
    public static final List<String> CALLS = new ArrayList<String>();

    @Override
    public void initApp(Application application, boolean isMainProcess) {
        // Calls super first, so the config fields that tests read are set before the call is
        // recorded.
        super.initApp(application, isMainProcess);
        CALLS.add("initApp " + isMainProcess);
    }

    @Override
    public void onCreate(Activity activity, DefaultCallback callback) {
        super.onCreate(activity, callback);
        CALLS.add("onCreate");
    }

    @Override public void onStart() { CALLS.add("onStart"); }
    @Override public void onRestart() { CALLS.add("onRestart"); }
    @Override public void onResume(Activity activity) { CALLS.add("onResume"); }
    @Override public void onPause() { CALLS.add("onPause"); }
    @Override public void onStop() { CALLS.add("onStop"); }
    @Override public void onDestroy() { CALLS.add("onDestroy"); }
    @Override public void onBackPressed() { CALLS.add("onBackPressed"); }
    /**
     * Includes the intent's action, so the test can tell which intent was passed on.
     */
    @Override public void onNewIntent(Intent intent) { CALLS.add("onNewIntent " + intent.getAction()); }
    @Override public void onConfigurationChanged(Configuration c) { CALLS.add("onConfigurationChanged"); }
    /**
     * Only roleName is recorded, which is enough to show that the map was passed on.
     */
    @Override public void setCommon(Map<String, String> common) { CALLS.add("setCommon " + common.get("roleName")); }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CALLS.add("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CALLS.add("onRequestPermissionsResult " + requestCode);
    }

    @Override
    public void extension(String method, String json, DefaultCallback callback) {
        // Records whether a callback was supplied, not what it returns.
        CALLS.add("extension " + method + " " + json + " " + (callback != null));
    }
}
