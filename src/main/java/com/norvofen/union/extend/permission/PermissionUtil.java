/*
 * Singleton that holds the one activity set by init. askForOverlay wraps that activity in a
 * PermissionContext for OverlayRequestFactory. The request's granted and denied results go to the
 * caller's PermissionAction objects. Its rationale step is shown as a dialog whose two buttons
 * either continue the request or cancel it. init must be called first, because askForOverlay reads
 * the activity field at call time.
 */
package com.norvofen.union.extend.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norvofen.union.extend.permission.base.PermissionAction;
import com.unity3d.player.ext.OverlayRequestFactory;
import com.unity3d.player.ext.PermissionContext;
import com.unity3d.player.ext.RationaleHandler;
import com.unity3d.player.ext.RationaleStep;
import com.yanzhenjie.permission.Action;

/**
 * Asks for special permissions on behalf of the activity given to init.
 */
public class PermissionUtil {
    private static PermissionUtil instance;
    private Activity activity;

    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /**
     * Overlay permission: granted at once when allowed, else a dialog with the tip leads to the
     * settings screen (or cancels), and the state found when the user is back decides.
     */
    public void askForOverlay(final String tip, final PermissionAction granted, final PermissionAction denied) {
        // Copied into a final local so the anonymous classes keep this activity even if init later
        // stores another.
        final Activity act = this.activity;
        PermissionContext context = new PermissionContext() {
            @Override
            public Context getContext() {
                return act;
            }

            @Override
            public boolean hasPermission(String permission) {
                // Below API 23 there are no runtime permissions, so every permission counts as
                // held; from 23 on, checkSelfPermission decides.
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || act.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }

            @Override
            public void startActivity(Intent intent) {
                act.startActivity(intent);
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                act.startActivityForResult(intent, requestCode);
            }
        };
        new OverlayRequestFactory().create(context)
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        // Both actions receive null, so a caller can tell the outcome only by
                        // which PermissionAction runs.
                        granted.onAction(null);
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        denied.onAction(null);
                    }
                })
                .rationale(new RationaleHandler<Void>() {
                    @Override
                    public void handle(Context ctx, Void data, final RationaleStep step) {
                        // The dialog cannot be dismissed by back or by an outside touch. The user
                        // must press one of the two buttons, so the step always gets either
                        // requestPermission or cancel.
                        new AlertDialog.Builder(ctx)
                                .setMessage(tip)
                                .setCancelable(false)
                                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The positive, go-to-settings button continues the
                                        // request through the step.
                                        step.requestPermission();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        step.cancel();
                                    }
                                })
                                .show();
                    }
                })
                .start();
    }
}
