/*
 * Base for permission requests: the fluent onGranted, onDenied and rationale setters store actions
 * that notifyGranted, notifyDenied and requestRationale later invoke. Each slot holds one action,
 * so a second call replaces the first, and an unset action makes its notify method do nothing. The
 * default rationale handler skips any explanation and goes straight to the step's
 * requestPermission.
 */
package com.unity3d.player.ext;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.R;

public abstract class PermissionRequestBase implements PermissionRequest {
    public Action<Void> grantedAction;
    public Action<Void> deniedAction;
    public RationaleHandler<Void> rationaleHandler = new RationaleHandler<Void>() {
        @Override
        public void handle(Context context, Void data, RationaleStep step) {
            step.requestPermission();
        }
    };
    public PermissionContext permissionContext;

    public PermissionRequestBase(PermissionContext context) {
        this.permissionContext = context;
    }

    @Override
    public final PermissionRequest onGranted(Action<Void> action) {
        this.grantedAction = action;
        return this;
    }

    @Override
    public final PermissionRequest onDenied(Action<Void> action) {
        this.deniedAction = action;
        return this;
    }

    @Override
    public final PermissionRequest rationale(RationaleHandler<Void> rationaleHandler) {
        this.rationaleHandler = rationaleHandler;
        return this;
    }

    public final void requestRationale(RationaleStep currStep) {
        // Hands the current step to the handler, which has to call requestPermission or cancel on
        // it for the request to move on; the data argument is always null.
        this.rationaleHandler.handle(this.permissionContext.getContext(), null, currStep);
    }

    public final void notifyGranted() {
        Action<Void> action = this.grantedAction;
        if (action != null) {
            action.onAction(null);
        }
    }

    public final void notifyDenied() {
        Action<Void> action = this.deniedAction;
        if (action != null) {
            action.onAction(null);
        }
    }

    /**
     * Probes overlay access by showing a transparent dialog with the overlay window type for the
     * running Android version. A successful show means allowed, an exception means not, and the
     * dialog is dismissed whenever it ended up showing.
     */
    public static boolean canShowOverlayWindow(Context context) {
        Dialog dialog = new Dialog(context, R.style.Permission_Theme_Dialog_Transparent);
        Window window = dialog.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        try {
            dialog.show();
            return true;
        } catch (Exception unused) {
            return false;
        } finally {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
