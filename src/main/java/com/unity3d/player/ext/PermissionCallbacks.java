/*
 * Static bridges between the permission fragment and an OnPermissionCallback. launchFragment
 * starts the request, notifyGranted and notifyDenied forward results and return quietly when no
 * callback is given, and showRationale has an empty body.
 */
package com.unity3d.player.ext;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;

import java.util.ArrayList;
import java.util.List;

public final class PermissionCallbacks {

    /**
     * Copies the permission list before launching the fragment, so later changes by the caller do
     * not reach it; no list is an empty one.
     */
    public static void launchFragment(@NonNull IPermissionInterceptor interceptor, @NonNull Activity activity, @Nullable List<String> allPermissions, OnPermissionCallback callback) {
        PermissionFragment.launch(activity, allPermissions == null ? new ArrayList<String>() : new ArrayList<>(allPermissions), interceptor, callback);
    }

    /**
     * Accepts the rationale arguments but returns without calling the callback, so nothing is
     * reported through this path.
     */
    public static void showRationale(@NonNull IPermissionInterceptor interceptor, @NonNull Activity activity, List<String> deniedPermissions, @Nullable boolean doNotAskAgain, OnPermissionCallback callback) {
    }

    /**
     * Passes allPermissions to onGranted, not the granted subset in permissions; the activity and
     * interceptor are not used.
     */
    public static void notifyGranted(@NonNull IPermissionInterceptor interceptor, @NonNull Activity activity, @NonNull List<String> permissions, List<String> allPermissions, @Nullable boolean doNotAskAgain, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onGranted(allPermissions, doNotAskAgain);
    }

    /**
     * Forwards only the do-not-ask-again list and flag; the permissions argument is not passed on.
     */
    public static void notifyDenied(@NonNull IPermissionInterceptor interceptor, @NonNull Activity activity, @NonNull List<String> permissions, List<String> doNotAskAgainPermissions, @Nullable boolean doNotAskAgain, OnPermissionCallback callback) {
        if (callback == null) {
            return;
        }
        callback.onDenied(doNotAskAgainPermissions, doNotAskAgain);
    }
}
