/*
 * Tests this package's helpers against a plain Robolectric activity that is also
 * UnityPlayer.currentActivity, with host as an anonymous PermissionContext over it. request builds
 * a SpecialRequest from a factory and records "granted" or "denied" in got. settings waits for the
 * settings screen a request opens; back pauses and resumes the activity and waits for a new entry
 * in got. Rows is a small content provider registered under the calendar or call-log authority for
 * the probe tests.
 */
package com.unity3d.player.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CallLog;
import android.provider.Settings;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.norvofen.Env;
import com.unity3d.player.UnityPlayer;
import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;

/** The helpers as the game's scripts use them (README example): the host's activity and PermissionContext. */
@RunWith(RobolectricTestRunner.class)
public class UnityHelpersTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    private PermissionContext host;
    private ShadowPackageManager pm;
    /**
     * got collects callback results in order, so the assertions compare its toString.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        UnityPlayer.currentActivity = activity;
        pm = shadowOf(activity.getPackageManager());
        pm.setCanRequestPackageInstalls(false); // both are kept across tests by Robolectric
        ShadowSettings.setCanDrawOverlays(false);
        // Only four methods are given, each routing to the activity; getTargetSdk,
        // canDrawOverlays, canRequestInstall, checkAppOp, getAppOpsManager and targetSdk come from
        // PermissionContext itself.
        host = new PermissionContext() {
            public Context getContext() { return activity; }
            // hasPermission asks the activity, so grants made through the application's shadow
            // apply here.
            public boolean hasPermission(String p) { return activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED; }
            public void startActivity(Intent i) { activity.startActivity(i); }
            public void startActivityForResult(Intent i, int code) { activity.startActivityForResult(i, code); }
        };
    }

    /** In-memory rows standing for the system's calendar / call-log provider; "number" is the only real column. */
    public static class Rows extends ContentProvider {
        final List<String> numbers = new ArrayList<>();
        /**
         * last keeps the most recent cursor handed out, so a test can check that the caller closed
         * it.
         */
        MatrixCursor last;

        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] cols, String sel, String[] args, String order) {
            last = new MatrixCursor(cols);
            // MatrixCursor.addRow needs exactly one value per column, so this serves only queries
            // naming three columns; each row is (position plus one, number, 1).
            for (String n : numbers) last.addRow(new Object[]{numbers.indexOf(n) + 1, n, 1});
            return last;
        }
        /**
         * The new row's id is the list size after appending, so with 10086 already stored the
         * probe row gets id 2.
         */
        public Uri insert(Uri u, ContentValues v) { numbers.add(v.getAsString("number")); return ContentUris.withAppendedId(u, numbers.size()); }
        public int delete(Uri u, String sel, String[] args) {
            int before = numbers.size();
            // The first selection argument is read as the id, so "2" removes list index 1 and
            // leaves 10086 in place.
            numbers.remove(Integer.parseInt(args[0]) - 1);
            return before - numbers.size();
        }
        public String getType(Uri u) { return null; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Both callbacks are attached before start, since an already-allowed request answers at once.
     */
    private SpecialRequest request(RequestFactories.Factory factory) {
        SpecialRequest r = factory.create(host);
        r.onGranted(new Action<Void>() { public void onAction(Void v) { got.add("granted"); } });
        r.onDenied(new Action<Void>() { public void onAction(Void v) { got.add("denied"); } });
        return r;
    }

    /** Waits for the settings screen the request opens. */
    private IntentForResult settings() throws Exception {
        // The one-slot array lets the lambda keep the intent it found; each
        // getNextStartedActivityForResult call takes the intent off the queue.
        final IntentForResult[] open = new IntentForResult[1];
        Env.waitFor(() -> (open[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return open[0];
    }

    /** The user comes back from the settings screen: the activity resumes. */
    private void back() throws Exception {
        // Counting got before pausing makes the wait end only when the resume produced a new
        // callback.
        int n = got.size();
        controller.pause().resume();
        Env.waitFor(() -> got.size() > n);
    }

    @Test
    public void brightnessOfCurrentActivity() {
        BrightnessSetter setter = new BrightnessSetter();
        // 128 of 255 becomes a window brightness of about 0.502, and 255 becomes exactly 1.
        setter.brightness = 128;
        activity.runOnUiThread(setter);
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 1e-6f);
        setter.brightness = 255;
        activity.runOnUiThread(setter);
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }

    @Test
    public void readProbes() {
        // no provider answers: null cursor, denied
        assertFalse(new CalendarPermissionChecker(activity).test());
        assertFalse(new CallLogPermissionChecker(activity).test());
        // Registering Rows under both authorities gives the checkers a cursor; the calendar stays
        // empty and the call log has one row.
        Rows calendar = Robolectric.setupContentProvider(Rows.class, CalendarContract.AUTHORITY);
        Rows calls = Robolectric.setupContentProvider(Rows.class, CallLog.AUTHORITY);
        calls.numbers.add("10086");
        assertTrue(new CalendarPermissionChecker(activity).test()); // an empty cursor counts too
        // Each checker must close the cursor it got.
        assertTrue(calendar.last.isClosed());
        assertTrue(new CallLogPermissionChecker(activity).test());
        assertTrue(calls.last.isClosed());
    }

    @Test
    public void callLogWriteProbe() {
        // no provider: Robolectric's resolver takes the insert; the probe row's removal must follow
        new CallLogWriteChecker(activity).test();
        // The delete goes out by _id with the id Robolectric's resolver gave the inserted row, 1.
        ShadowContentResolver.DeleteStatement removal = shadowOf(activity.getContentResolver()).getDeleteStatements().get(0);
        assertEquals("_id=? [1]", removal.getWhere() + " " + Arrays.toString(removal.getSelectionArgs()));
        Rows calls = Robolectric.setupContentProvider(Rows.class, CallLog.AUTHORITY);
        calls.numbers.add("10086");
        // With Rows in place the probe inserts a second row and deletes it by its id 2.
        assertTrue(new CallLogWriteChecker(activity).test());
        assertEquals("[10086]", calls.numbers.toString()); // the probe row is removed, the user's rows stay
    }

    @Test
    public void installAllowedOnSettingsScreen() throws Exception {
        request(new InstallRequestFactory()).start();
        IntentForResult open = settings();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, open.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), open.intent.getDataString());
        // The settings intent targets this package with request code 3; the overlay request uses
        // 4.
        assertEquals(3, open.requestCode);
        // No callback fires until the user returns.
        assertTrue(got.isEmpty());
        // The allowance changes while the user is away, and the resume that follows makes the
        // request report granted.
        pm.setCanRequestPackageInstalls(true);
        back();
        assertEquals("[granted]", got.toString());
    }

    @Test
    public void overlayAllowedOnSettingsScreen() throws Exception {
        request(new OverlayRequestFactory()).start();
        IntentForResult open = settings();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, open.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), open.intent.getDataString());
        assertEquals(4, open.requestCode);
        assertTrue(got.isEmpty());
        ShadowSettings.setCanDrawOverlays(true);
        back();
        assertEquals("[granted]", got.toString());
    }

    @Test
    public void specialRequestsAllowedRefusedCancelled() throws Exception {
        // refused on the settings screen
        request(new InstallRequestFactory()).start();
        // Returning without changing anything reports denied for both kinds.
        settings();
        back();
        request(new OverlayRequestFactory()).start();
        settings();
        back();
        assertEquals("[denied, denied]", got.toString());
        // the rationale step cancels: denied, no settings screen
        RationaleHandler<Void> cancel = (ctx, data, step) -> step.cancel();
        request(new InstallRequestFactory()).rationale(cancel).start();
        request(new OverlayRequestFactory()).rationale(cancel).start();
        assertEquals("[denied, denied, denied, denied]", got.toString());
        // already allowed: granted at once
        got.clear();
        pm.setCanRequestPackageInstalls(true);
        ShadowSettings.setCanDrawOverlays(true);
        request(new InstallRequestFactory()).start();
        request(new OverlayRequestFactory()).start();
        assertEquals("[granted, granted]", got.toString());
        // Already-allowed requests open nothing, so no started activity is queued.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void asyncTaskShowsWaitDialogWhileWorking() throws Exception {
        final CountDownLatch work = new CountDownLatch(1);
        final PermissionAsyncTask<String> task = new PermissionAsyncTask<String>(activity) {
            // Blocking on the latch keeps the task pending, so the dialog can be checked while
            // work is in progress.
            protected String doInBackground(Void... v) {
                try {
                    work.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return "done";
            }

            public void onResult(String s) {
                got.add(s + " dialog=" + waitDialog.isShowing());
            }
        };
        task.execute();
        // execute shows a WaitDialog at once, and the user cannot cancel it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog);
        assertTrue(task.waitDialog.isShowing());
        assertFalse(shadowOf(task.waitDialog).isCancelable());
        work.countDown();
        // Once the latch opens, onResult runs after the dialog has been dismissed.
        Env.waitFor(() -> !got.isEmpty());
        assertEquals("[done dialog=false]", got.toString());
    }

    @Test
    public void interceptorHelpersReachCallback() throws Exception {
        // With no overrides, the interceptor uses only the interface's default methods.
        IPermissionInterceptor interceptor = new IPermissionInterceptor() { };
        OnPermissionCallback callback = new OnPermissionCallback() {
            public void onGranted(List<String> p, boolean all) { got.add("granted " + p + " " + all); }
            public void onDenied(List<String> p, boolean never) { got.add("denied " + p + " " + never); }
        };
        // READ_CALENDAR is granted beforehand, so launchFragment reports it granted with all=true
        // and asks the system nothing.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
        PermissionCallbacks.launchFragment(interceptor, activity, Arrays.asList(Manifest.permission.READ_CALENDAR), callback);
        assertEquals("[granted [" + Manifest.permission.READ_CALENDAR + "] true]", got.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // not held: the fragment asks the system, which refuses
        got.clear();
        // The list is mutable and cleared right after the call, which checks that the request
        // keeps its own list.
        List<String> ask = new ArrayList<>(Arrays.asList(Manifest.permission.READ_CALL_LOG));
        PermissionCallbacks.launchFragment(interceptor, activity, ask, callback);
        ask.clear(); // the caller's later changes do not reach the request
        // The system permission request shows up as a started activity for result, found by the
        // same wait as a settings screen.
        IntentForResult req = settings();
        Intent refusal = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{Manifest.permission.READ_CALL_LOG})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED});
        // Handing a refusal result back through the activity reaches the fragment, which reports
        // denied.
        shadowOf(activity).receiveResult(req.intent, Activity.RESULT_OK, refusal);
        Env.waitFor(() -> !got.isEmpty());
        assertTrue(got.get(0), got.get(0).startsWith("denied [" + Manifest.permission.READ_CALL_LOG + "]"));
        // the notices pass the lists and the flag on
        got.clear();
        // The callback receives the second list and the flag; the calls with a null callback add
        // nothing.
        PermissionCallbacks.notifyGranted(interceptor, activity, Arrays.asList("a"), Arrays.asList("a", "b"), true, callback);
        PermissionCallbacks.notifyDenied(interceptor, activity, Arrays.asList("a", "b"), Arrays.asList("b"), false, callback);
        PermissionCallbacks.notifyGranted(interceptor, activity, Arrays.asList("a"), Arrays.asList("a"), true, null);
        PermissionCallbacks.notifyDenied(interceptor, activity, Arrays.asList("a"), Arrays.asList("a"), true, null);
        assertEquals("[granted [a, b] true, denied [b] false]", got.toString());
    }

    @Test
    public void channelString() {
        // The manifest metadata gives "netsdk"; once metaData is removed the method returns an
        // empty string instead of failing.
        assertEquals("netsdk", StringProviderUtil.getChannelString(activity));
        pm.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        assertEquals("", StringProviderUtil.getChannelString(activity));
    }

    @Test
    public void permissionContextChecks() {
        // targets 23+ / 26+: the system's own answers
        assertEquals(activity.getApplicationInfo().targetSdkVersion, host.getTargetSdk());
        assertFalse(host.canDrawOverlays());
        assertFalse(host.canRequestInstall());
        ShadowSettings.setCanDrawOverlays(true);
        pm.setCanRequestPackageInstalls(true);
        assertTrue(host.canDrawOverlays());
        assertTrue(host.canRequestInstall());
        // older targets: the app ops decide (system answers stay "allowed")
        ShadowAppOpsManager ops = shadowOf(host.getAppOpsManager());
        int uid = activity.getApplicationInfo().uid;
        String pkg = activity.getPackageName();
        ops.setMode(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, uid, pkg, AppOpsManager.MODE_IGNORED);
        ops.setMode(AppOpsManager.OP_REQUEST_INSTALL_PACKAGES, uid, pkg, AppOpsManager.MODE_IGNORED);
        // At target 25 overlays still follow the system answer while install already follows the
        // app op; at 22 overlays follow the app op too.
        host.targetSdk = 25;
        assertTrue(host.canDrawOverlays());
        assertFalse(host.canRequestInstall());
        host.targetSdk = 22;
        assertFalse(host.canDrawOverlays());
        StringBuilder modes = new StringBuilder();
        // The modes in order are allowed, ignored, errored, default, foreground and a raw 5;
        // allowed, foreground and 5 read as allowed, default as not.
        for (int mode : new int[]{AppOpsManager.MODE_ALLOWED, AppOpsManager.MODE_IGNORED, AppOpsManager.MODE_ERRORED,
                AppOpsManager.MODE_DEFAULT, AppOpsManager.MODE_FOREGROUND, 5}) {
            ops.setMode(AppOpsManager.OP_SYSTEM_ALERT_WINDOW, uid, pkg, mode);
            ops.setMode(AppOpsManager.OP_REQUEST_INSTALL_PACKAGES, uid, pkg, mode);
            modes.append(host.canDrawOverlays() ? 'y' : 'n').append(host.canRequestInstall() ? 'y' : 'n').append(' ');
        }
        assertEquals("yy nn nn nn yy yy ", modes.toString());
        assertTrue(host.checkAppOp("OP_NO_SUCH_OP")); // reflection failure counts as allowed
        // the overlay window probe: an overlay-type dialog, shown and dismissed again
        assertTrue(PermissionRequestBase.canShowOverlayWindow(activity.getApplicationContext()));
        Dialog probe = ShadowDialog.getLatestDialog();
        // 2038 is the value of WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, and the probe
        // dialog is no longer showing once the call returns.
        assertEquals(2038, probe.getWindow().getAttributes().type);
        assertFalse(probe.isShowing());
    }
}
