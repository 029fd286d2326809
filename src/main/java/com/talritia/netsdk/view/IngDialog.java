/*
 * Builds a dialog that cannot be dismissed by the user: the Builder takes an activity, creates the
 * dialog with a style and layout looked up by name through ResUtil, and turns off both back-key
 * and outside-touch cancelling, leaving showing and dismissing to the caller.
 */
package com.talritia.netsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.norvofen.union.extend.util.ResUtil;

/**
 * Loading dialog shown while a server call runs; it cannot be cancelled by the user.
 */
public class IngDialog extends Dialog {

    public IngDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public IngDialog create() {
            IngDialog dialog = new IngDialog(activity, ResUtil.getId(activity, "style", "login_dialog"));
            dialog.setContentView(ResUtil.getId(activity, "layout", "joysdk_dialog_ing"));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
