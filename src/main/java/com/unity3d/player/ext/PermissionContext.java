/*
 * Shared view of the app for permission checks: subclasses supply the context and the ways to
 * start activities, and this class lazily caches the package name, package manager, app-ops
 * manager and target SDK taken from that context. canDrawOverlays and canRequestInstall choose
 * between the platform API and a reflective app-ops check, based on device and target SDK. Both
 * treat devices below Android 6.0 as allowed.
 */
package com.unity3d.player.ext;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;

import java.lang.reflect.Method;

public abstract class PermissionContext {
    public int targetSdk;
    public String packageName;
    public PackageManager packageManager;
    public AppOpsManager appOpsManager;

    public abstract Context getContext();

    public abstract boolean hasPermission(String permission);

    public abstract void startActivity(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public String getPackageName() {
        if (this.packageName == null) {
            this.packageName = getContext().getApplicationContext().getPackageName();
        }
        return this.packageName;
    }

    public final PackageManager getPackageManager() {
        if (this.packageManager == null) {
            this.packageManager = getContext().getPackageManager();
        }
        return this.packageManager;
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public final AppOpsManager getAppOpsManager() {
        if (this.appOpsManager == null) {
            this.appOpsManager = (AppOpsManager) getContext().getSystemService(Context.APP_OPS_SERVICE);
        }
        return this.appOpsManager;
    }

    public int getTargetSdk() {
        // The field is 0 until first loaded, so the first call reads targetSdkVersion; a stored
        // value below 14 is reread on every call.
        if (this.targetSdk < 14) {
            this.targetSdk = getContext().getApplicationInfo().targetSdkVersion;
        }
        return this.targetSdk;
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    public final boolean checkAppOp(String appOpName) {
        int uid = getContext().getApplicationInfo().uid;
        boolean allowed = true;
        try {
            // Both the method and the op constant are found by reflection, so appOpName must name
            // a static int field of AppOpsManager, such as "OP_SYSTEM_ALERT_WINDOW". Modes 0, 4
            // and 5 count as allowed.
            Method checkOpNoThrow = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            int op = (Integer) AppOpsManager.class.getDeclaredField(appOpName).get(Integer.class);
            int mode = (Integer) checkOpNoThrow.invoke(getAppOpsManager(), op, uid, getPackageName());
            if (mode != 0 && mode != 4 && mode != 5) {
                allowed = false;
            }
        } catch (Throwable ignored) {
            // reflection failures count as allowed
        }
        return allowed;
    }

    public final boolean canDrawOverlays() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Apps targeting 23 or later use Settings.canDrawOverlays; older targets on newer
            // devices fall back to the app-op check.
            if (getTargetSdk() >= Build.VERSION_CODES.M) {
                return Settings.canDrawOverlays(getContext());
            }
            return checkAppOp("OP_SYSTEM_ALERT_WINDOW");
        }
        return true;
    }

    public final boolean canRequestInstall() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Example: on Android 8.0 or later, an app targeting 25 goes through the app-op check and
        // one targeting 26 asks the package manager; Android 6.0 and 7.x return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (getTargetSdk() < Build.VERSION_CODES.O) {
                return checkAppOp("OP_REQUEST_INSTALL_PACKAGES");
            }
            return getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }
}
