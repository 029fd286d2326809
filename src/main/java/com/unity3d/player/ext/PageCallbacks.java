/*
 * notifyPage takes a page callback and returns without invoking it.
 */
package com.unity3d.player.ext;

import com.hjq.permissions.OnPermissionPageCallback;

public final class PageCallbacks {

    public static void notifyPage(OnPermissionPageCallback callback) {
    }
}
