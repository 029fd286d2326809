package com.unity3d.player.ext;

/**
 * Overlay (draw over other apps) request: reports granted at once when overlays are already
 * allowed, else goes through the rationale step to the settings screen (task mode 4) and checks
 * again when the user is back.
 */
public class OverlayRequest extends InstallRequestBase implements Task.Callback, RationaleStep {
    public PermissionContext context;

    public OverlayRequest(PermissionContext permissionContext) {
        super(permissionContext);
        this.context = permissionContext;
    }

    @Override
    public void start() {
        if (this.context.canDrawOverlays()) {
            handlePermitted();
            notifyPermitted();
            return;
        }
        startRequest(this);
    }

    @Override
    public void check() {
        if (!this.context.canDrawOverlays()) {
            notifyDenied();
        } else {
            handlePermitted();
            notifyPermitted();
        }
    }

    @Override
    public void requestPermission() {
        Task task = new Task(this.context);
        task.setMode(4);
        task.setCallback(this);
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    public void cancel() {
        notifyDenied();
    }
}
