/*
 * Dialog that uses the library's wait theme and layout; PermissionAsyncTask shows it as
 * non-cancelable while its background work runs.
 */
package com.unity3d.player.ext;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;

import com.yanzhenjie.permission.R;

public class WaitDialog extends Dialog {
    public WaitDialog(@NonNull Context context) {
        super(context, R.style.Permission_Theme_Dialog_Wait);
        setContentView(R.layout.permission_dialog_wait);
    }
}
