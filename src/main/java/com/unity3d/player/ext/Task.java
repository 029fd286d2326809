package com.unity3d.player.ext;

/**
 * One trip to a settings screen: the mode picks the screen (3 = install unknown apps, 4 = draw
 * over other apps), and the callback checks the permission again once the user is back.
 */
public class Task {
    public final PermissionContext context;
    public int mode;
    public Callback callback;

    public Task(PermissionContext context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public PermissionContext getContext() {
        return this.context;
    }

    public int getMode() {
        return this.mode;
    }

    public Callback getCallback() {
        return this.callback;
    }

    public interface Callback {
        void check();
    }
}
