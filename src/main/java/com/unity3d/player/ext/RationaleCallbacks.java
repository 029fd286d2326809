/*
 * notifyRationale takes the callback, the denied permissions and the flag, and returns without
 * calling anything.
 */
package com.unity3d.player.ext;

import android.support.annotation.NonNull;

import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

public final class RationaleCallbacks {

    public static void notifyRationale(@NonNull OnPermissionCallback callback, List<String> deniedPermissions, boolean doNotAskAgain) {
    }
}
