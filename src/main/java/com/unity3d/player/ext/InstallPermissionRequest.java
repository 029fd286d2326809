/*
 * Requests the install-packages permission. start and check both consult canRequestInstall and,
 * when installs are allowed, run handlePermitted before notifyPermitted. Otherwise start passes
 * this object to startRequest as the rationale step, while check reports denial. requestPermission
 * queues a mode-3 Task on the shared executor with this object as its callback, and cancel reports
 * denial.
 */
package com.unity3d.player.ext;

public class InstallPermissionRequest extends InstallRequestBase implements Task.Callback, RationaleStep {
    public PermissionContext context;

    public InstallPermissionRequest(PermissionContext permissionContext) {
        super(permissionContext);
        this.context = permissionContext;
    }

    @Override
    public void start() {
        if (this.context.canRequestInstall()) {
            handlePermitted();
            notifyPermitted();
            return;
        }
        startRequest(this);
    }

    @Override
    public void check() {
        if (!this.context.canRequestInstall()) {
            notifyDenied();
        } else {
            handlePermitted();
            notifyPermitted();
        }
    }

    @Override
    public void requestPermission() {
        Task task = new Task(this.context);
        task.setMode(3);
        task.setCallback(this);
        TaskExecutor.getInstance().execute(task);
    }

    @Override
    public void cancel() {
        notifyDenied();
    }
}
