// Stand-in for com.hjq.permissions (XXPermissions library, not on the registry): the fragment
// that requests runtime permissions through the activity and reports to the callback.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1025;
    private ArrayList<String> permissions;
    private OnPermissionCallback callback;

    /**
     * Reports granted at once when every permission is already held; otherwise adds a fragment
     * that requests the missing ones.
     */
    public static void launch(Activity activity, ArrayList<String> permissions, IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        // The interceptor argument is ignored in this stub, unlike XXPermissions, which passes the
        // request and its results through the interceptor; special permissions that the library
        // opens a settings page for are only checked with checkSelfPermission here.
        if (missing(activity, permissions).isEmpty()) {
            callback.onGranted(permissions, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    private static List<String> missing(Activity activity, List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.callback == null) {
            // recreated by the system without its request: nothing to report to
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return;
        }
        requestPermissions(missing(getActivity(), this.permissions).toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requested, int[] results) {
        if (requestCode != REQUEST_CODE || this.callback == null) {
            return;
        }
        Set<String> grantedNow = new HashSet<>();
        for (int i = 0; i < requested.length && i < results.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) {
                grantedNow.add(requested[i]);
            }
        }
        List<String> stillMissing = missing(getActivity(), this.permissions);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String permission : this.permissions) {
            if (grantedNow.contains(permission) || !stillMissing.contains(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                never |= !shouldShowRequestPermissionRationale(permission);
            }
        }
        OnPermissionCallback cb = this.callback;
        this.callback = null;
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            cb.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            cb.onDenied(denied, never);
        }
    }
}
