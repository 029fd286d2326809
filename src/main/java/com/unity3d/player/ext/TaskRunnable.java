/*
 * Sends the user to a settings screen and reports when they come back: run posts the launch to the
 * main thread, blocks its own thread on a latch until any activity of the app resumes or the
 * launch fails, then posts the task's callback to the main thread.
 */
package com.unity3d.player.ext;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the executor thread: opens the settings screen of the task's mode, waits until an
 * activity of the app is resumed again (the user is back) and then calls the task's callback
 * once on the main thread.
 */
public class TaskRunnable implements Runnable {
    public final Task task;

    public TaskRunnable(Task task) {
        this.task = task;
    }

    @Override
    public void run() {
        final PermissionContext context = this.task.getContext();
        // Mode 3 opens the unknown-apps screen and any other mode opens the overlay screen; the
        // mode is also used as the request code.
        String action = this.task.getMode() == 3 ? Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES : Settings.ACTION_MANAGE_OVERLAY_PERMISSION;
        final Intent intent = new Intent(action, Uri.parse("package:" + context.getPackageName()));
        final int requestCode = this.task.getMode();
        final CountDownLatch back = new CountDownLatch(1);
        Application application = (Application) context.getContext().getApplicationContext();
        Application.ActivityLifecycleCallbacks watcher = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                back.countDown();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        // The watcher is registered before the launch is posted, so a resume that comes quickly is
        // not missed.
        application.registerActivityLifecycleCallbacks(watcher);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    // no settings screen to open: nothing to wait for
                    back.countDown();
                }
            }
        });
        try {
            // This blocks the calling thread, so run must not be called on the main thread: the
            // posted launch could then never run and the latch never open.
            back.await();
        } catch (InterruptedException e) {
            // An interrupt ends the wait early, but the callback is still posted; the flag is set
            // again for the executor.
            Thread.currentThread().interrupt();
        } finally {
            // Unregistering in finally keeps this watcher from outliving the wait.
            application.unregisterActivityLifecycleCallbacks(watcher);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.getCallback().check();
            }
        });
    }
}
