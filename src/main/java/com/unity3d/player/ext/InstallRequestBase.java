package com.unity3d.player.ext;

/**
 * Base of the special requests: the rationale step comes first, the granted action last.
 */
public abstract class InstallRequestBase extends PermissionRequestBase implements SpecialRequest {

    public InstallRequestBase(PermissionContext context) {
        super(context);
    }

    /**
     * Hands the step to the rationale handler, which continues or cancels it.
     */
    public final void startRequest(RationaleStep step) {
        requestRationale(step);
    }

    /**
     * Called once the permission is allowed, before the granted action. Does nothing here; a
     * subclass overrides it to act first.
     */
    protected void handlePermitted() {
    }

    public final void notifyPermitted() {
        notifyGranted();
    }
}
