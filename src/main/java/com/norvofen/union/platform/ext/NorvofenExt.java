/*
 * Builds the list of extension adapters once from the comma-separated extAdapter config entry and
 * then fans each host call out to them. initApp must run first: until it does, adapters stays null
 * and every forwarding method returns without doing anything. Each later call visits the adapters
 * in the order their names appear in the config, passing the same arguments to each. A name that
 * matches no loadable class becomes an AdapterExtNull instance, so a bad entry still takes a slot
 * in the list but ignores every call.
 */
package com.norvofen.union.platform.ext;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.platform.NorvofenAdapter;
import com.norvofen.union.platform.ext.adapter.AdapterExtNull;
import com.norvofen.union.util.PropertyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NorvofenExt {

    protected final static String TAG = "NorvoFenAdapterExt";

    /**
     * Null until initApp runs, then built once and never cleared.
     */
    private static List<AdapterExt> adapters;

    /**
     * Maps a config name to a class by capitalising its first letter: "pay" becomes
     * com.norvofen.union.platform.ext.adapter.AdapterExtPay. The name must be non-empty, because
     * the substring calls sit outside the try; initApp skips blank entries, which keeps this true.
     * Any failure to load, instantiate or cast the class falls back to AdapterExtNull.
     */
    static AdapterExt getAdapter(String method) {
        String adapterName = method.substring(0, 1).toUpperCase(Locale.ROOT) + method.substring(1);
        AdapterExt adapter = null;
        Log.d(TAG, "platform: " + adapterName);
        try {
            Class<?> clazz = Class.forName("com.norvofen.union.platform.ext.adapter.AdapterExt" + adapterName);
            // The target class needs a public no-argument constructor for this to succeed.
            adapter = (AdapterExt) clazz.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "exception: " + e.getMessage());
            adapter = new AdapterExtNull();
        }
        return adapter;
    }

    /**
     * Treats the process whose name equals the package name as the main one, so a secondary
     * process declared with a suffix such as ":push" compares unequal. Any error, or a pid missing
     * from the list, yields false.
     */
    protected static boolean isMainProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            String processName = getCurrentProcessName(context, pid);
            if (processName != null) {
                return processName.equals(context.getPackageName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static String getCurrentProcessName(Context context, int pID) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running processes for this pid and returns null when none matches.
        for (ActivityManager.RunningAppProcessInfo procInfo : am.getRunningAppProcesses()) {
            if (procInfo.pid == pID) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public static void initApp(final Application application) {
        // Only list creation is guarded; the adapters' own initApp below runs on every call, so
        // calling this twice initialises each adapter twice.
        synchronized (NorvofenAdapter.class) {
            if (adapters == null) {
                adapters = new ArrayList<>();
                // Example: "pay, share,,push" splits into four entries; trimming and the blank
                // check keep "pay", "share" and "push".
                String[] extAdapters = PropertyUtil.getConfig(application, "extAdapter", "").split(",");
                for (String platform : extAdapters) {
                    if (platform.trim().length() == 0)
                        continue;
                    AdapterExt t = getAdapter(platform.trim());
                    if (t != null) {
                        adapters.add(t);
                    }
                }
            }
        }

        if (adapters != null) {
            // Computed once per call and handed to every adapter, which stores it for its
            // isMainProcess().
            boolean isMainProcess = isMainProcess(application);
            for (AdapterExt adapter : adapters) {
                adapter.initApp(application, isMainProcess);
            }
        }
    }

    public static void onCreate(Activity activity, DefaultCallback callback) {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onCreate(activity, callback);
            }
        }
    }

    /**
     * There is no routing by method: every adapter receives the call with the same callback, so an
     * adapter that does not handle the method has to ignore it.
     */
    public static void extension(String method, String json, DefaultCallback callback) {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.extension(method, json, callback);
            }
        }
    }

    public static void setCommon(Map<String, String> common) {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.setCommon(common);
            }
        }
    }

    public static void onResume(Activity activity) {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onResume(activity);
            }
        }
    }

    public static void onPause() {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onPause();
            }
        }
    }

    public static void onStart() {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onStart();
            }
        }
    }

    public static void onRestart() {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onRestart();
            }
        }
    }

    public static void onStop() {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onStop();
            }
        }
    }

    public static void onNewIntent(Intent intent) {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onNewIntent(intent);
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public static void onBackPressed() {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onBackPressed();
            }
        }
    }

    public static void onDestroy() {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onDestroy();
            }
        }
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        if (adapters != null) {
            for (AdapterExt adapter : adapters) {
                adapter.onConfigurationChanged(newConfig);
            }
        }
    }

}
