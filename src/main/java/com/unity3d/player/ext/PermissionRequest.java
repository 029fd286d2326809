package com.unity3d.player.ext;

import com.yanzhenjie.permission.Action;

/**
 * A permission request: set the actions and the rationale handler, then start it.
 */
public interface PermissionRequest {
    PermissionRequest onGranted(Action<Void> action);

    PermissionRequest onDenied(Action<Void> action);

    PermissionRequest rationale(RationaleHandler<Void> rationaleHandler);

    void start();
}
