/*
 * Runs a background job behind a non-cancelable wait dialog: the dialog is shown before the job
 * starts and dismissed before onResult receives the value. execute routes every task through one
 * shared single-thread executor, so tasks from all subclasses run one at a time, in the order they
 * were submitted.
 */
package com.unity3d.player.ext;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class PermissionAsyncTask<T> extends AsyncTask<Void, Void, T> {
    public static Executor executor = Executors.newSingleThreadExecutor();
    public Dialog waitDialog;

    public PermissionAsyncTask(Context context) {
        this.waitDialog = new WaitDialog(context);
        this.waitDialog.setCancelable(false);
    }

    public final void execute() {
        executeOnExecutor(executor);
    }

    @Override
    public final void onPreExecute() {
        if (!this.waitDialog.isShowing()) {
            this.waitDialog.show();
        }
    }

    @Override
    public final void onPostExecute(T t) {
        if (this.waitDialog.isShowing()) {
            this.waitDialog.dismiss();
        }
        onResult(t);
    }

    public abstract void onResult(T t);
}
