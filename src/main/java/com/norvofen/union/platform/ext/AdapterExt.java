/*
 * Holds the state every extension adapter shares: initApp fills the app id, channel id and debug
 * flag from the assets config, and onCreate records the activity that getActivity and printToast
 * depend on. A subclass that overrides initApp or onCreate must call super, as AdapterExtNull
 * does, or these fields keep their empty defaults. Only extension is abstract, so it is the one
 * method each subclass has to supply.
 */
package com.norvofen.union.platform.ext;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.extend.util.FAApk;
import com.norvofen.union.util.PropertyUtil;

import java.util.Map;

/**
 * Base for optional extension adapters. NorvofenExt creates subclasses by name and forwards every
 * lifecycle call to each one; the hooks here do nothing unless overridden.
 */
public abstract class AdapterExt {

    /**
     * Null until onCreate runs; while it is null, printToast returns without showing anything.
     */
    protected Activity mActivity = null;
    protected String mLtAppId = "";
    protected String mLtChannelId = "";

    private boolean isMainProcess = false;
    private boolean isDebug = false;

    protected Activity getActivity() {
        return mActivity;
    }

    protected boolean isDebug() {
        return isDebug;
    }

    protected boolean isMainProcess() {
        return isMainProcess;
    }

    public void initApp(Application application, boolean isMainProcess) {
        this.isMainProcess = isMainProcess;
        mLtAppId = PropertyUtil.getConfig(application, "lt_appid", "");
        mLtChannelId = PropertyUtil.getConfig(application, "lt_channelid", "");
        // Debug is on only for the exact value "true"; "TRUE" or a missing key leave it off.
        isDebug = PropertyUtil.getConfig(application, "norvofen_debug", "false").equals("true");
    }

    public void onCreate(Activity activity, DefaultCallback callback) {
        mActivity = activity;
    }

    public void onStart() {
    }

    public void onResume(Activity activity) {}

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onBackPressed() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void setCommon(Map<String, String> common) {}

    public abstract void extension(String method, String json, DefaultCallback callback);

    /**
     * Uses the runtime subclass name as the tag, so each adapter's lines can be filtered apart.
     */
    protected void printLog(String msg) {
        Log.d(getClass().getSimpleName(), getClass().getSimpleName() + " " + msg);
    }

    protected final void printToast(final String toast, final int duration) {
        if (mActivity == null || toast == null || "".equals(toast))
            return;

        // Toasts must be shown on the main thread; off it, the call re-posts itself there and the
        // checks above run again on that thread.
        if (!FAApk.isUiThread()) {
            FAApk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    printToast(toast, duration);
                }
            });
            return;
        }

        Toast.makeText(mActivity, toast, duration).show();
    }

}
