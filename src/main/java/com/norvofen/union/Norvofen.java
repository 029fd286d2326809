/*
 * Lazily created singleton facade between the game and one platform adapter. onCreate stores the
 * activity and callback, starts the NorvofenExt extensions, then builds by reflection the adapter
 * class named by the "platform" config value. Account, pay, toolbar and extension calls go to that
 * adapter, and setCommon, extension and some lifecycle calls also go to NorvofenExt after it.
 * Start, restart, stop, new intent, permission results, back and configuration changes reach only
 * NorvofenExt. Any call that uses mAdapter before onCreate throws NullPointerException.
 */
package com.norvofen.union;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.extend.util.FADevice;
import com.norvofen.union.platform.NorvofenAdapter;
import com.norvofen.union.platform.ext.NorvofenExt;
import com.norvofen.union.util.PropertyUtil;

import java.util.Locale;
import java.util.Map;

/**
 * The game's entry point. It creates the platform adapter that config.txt names and forwards every call to
 * it and to the extension adapters.
 */
public class Norvofen {
    private static Norvofen instance;

    private Activity mActivity;
    private DefaultCallback mCallback;
    private NorvofenAdapter mAdapter;

    public static Norvofen getInstance() {
        if (instance == null) {
            instance = new Norvofen();
        }
        return instance;
    }

    /**
     * Maps the config key "platform" to an adapter class the way NorvofenExt maps its names: "netsdk" loads
     * com.norvofen.union.platform.NorvofenNetsdk. The adapter's init result goes to the callback, which also
     * receives every later result.
     */
    public void onCreate(Activity activity, DefaultCallback callback) {
        mActivity = activity;
        mCallback = callback;
        NorvofenExt.initApp(activity.getApplication());
        NorvofenExt.onCreate(activity, callback);
        String platform = getConfig("platform");
        // An empty platform value throws StringIndexOutOfBoundsException here, outside the try.
        // Otherwise only the first character is upper-cased, so "netSdk" gives "NetSdk".
        String name = platform.substring(0, 1).toUpperCase(Locale.ROOT) + platform.substring(1);
        try {
            // newInstance needs a public no-argument constructor. A missing class, a failed
            // construction or a class that is not a NorvofenAdapter all end up as the
            // IllegalStateException below.
            mAdapter = (NorvofenAdapter) Class.forName("com.norvofen.union.platform.Norvofen" + name).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("unknown platform: " + platform, e);
        }
        // The adapter starts only after the extensions and gets the same callback, so init results
        // from both reach the game through one object.
        mAdapter.onCreate(activity, callback);
    }

    public String getConfig(String key) {
        // Reads through mActivity, so it depends on onCreate having run.
        return PropertyUtil.getConfig(mActivity, key, "");
    }

    public String getUuid() {
        return FADevice.getUUID(mActivity);
    }

    public void login() {
        mAdapter.login();
    }

    public void logout() {
        mAdapter.logout();
    }

    public void switchAccount() {
        mAdapter.switchAccount();
    }

    /**
     * The game's pay fields: MoneyAmount (fen), ProductName, ProductDescript, RoleName, LtReserve.
     */
    public void pay(Map<String, String> payInfo) {
        mAdapter.pay(payInfo);
    }

    public void quit() {
        mAdapter.quit();
    }

    public void showToolbar() {
        mAdapter.showToolbar();
    }

    public void hideToolbar() {
        mAdapter.hideToolbar();
    }

    public void setCommon(Map<String, String> common) {
        mAdapter.setCommon(common);
        NorvofenExt.setCommon(common);
    }

    public void extension(String action, String data) {
        mAdapter.extension(action, data);
        // The adapter uses the callback it stored in onCreate, and NorvofenExt is passed
        // mCallback, which is the same object.
        NorvofenExt.extension(action, data, mCallback);
    }

    public void onStart() {
        NorvofenExt.onStart();
    }

    public void onRestart() {
        NorvofenExt.onRestart();
    }

    public void onResume(Activity activity) {
        // Where both receive a call, the adapter goes first and NorvofenExt second.
        mAdapter.onResume(activity);
        NorvofenExt.onResume(activity);
    }

    public void onPause() {
        mAdapter.onPause();
        NorvofenExt.onPause();
    }

    public void onStop() {
        NorvofenExt.onStop();
    }

    public void onDestroy() {
        mAdapter.onDestroy();
        NorvofenExt.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        NorvofenExt.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mAdapter.onActivityResult(requestCode, resultCode, data);
        NorvofenExt.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NorvofenExt.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onBackPressed() {
        NorvofenExt.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        NorvofenExt.onConfigurationChanged(newConfig);
    }
}
