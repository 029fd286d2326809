/*
 * Tests the overlay permission request and follows it through both answers to its tip dialog.
 * Cancelling calls only the refusal action and opens nothing. Confirming opens the system overlay
 * settings screen. Once overlays are allowed there, the grant action runs on the next resume. The
 * singleton is cleared first, so each run starts from a new PermissionUtil bound to a new
 * activity.
 */
package com.norvofen.union.extend.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.norvofen.Env;
import com.norvofen.union.extend.permission.base.PermissionAction;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** askForOverlay as FloatView uses it: the tip dialog, then the settings screen or a refusal. */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    @Test
    public void askForOverlay() throws Exception {
        // Clears the private singleton field by reflection, so getInstance builds a new object
        // that holds no state from another test.
        Env.set(PermissionUtil.class.getName(), "instance", null);
        // Overlays start refused, so askForOverlay has to ask instead of granting at once.
        ShadowSettings.setCanDrawOverlays(false);
        final List<String> got = new ArrayList<>();
        // Both actions append to one list, so a single string comparison checks which ran and in
        // what order.
        PermissionAction granted = d -> got.add("granted");
        PermissionAction denied = d -> got.add("denied");
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        final Activity activity = controller.get();
        PermissionUtil.getInstance().init(activity);
        // the user cancels the tip dialog
        PermissionUtil.getInstance().askForOverlay("需要悬浮窗权限", granted, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要悬浮窗权限", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs any work posted to the main looper, so a refusal that is delivered asynchronously
        // is recorded before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied]", got.toString());
        // Cancelling must not open the settings screen.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // the user goes to the settings screen, allows overlays and comes back
        PermissionUtil.getInstance().askForOverlay("需要悬浮窗权限", granted, denied);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final IntentForResult[] open = new IntentForResult[1];
        // The settings screen may be started after the click returns, so the test polls until an
        // intent appears.
        Env.waitFor(() -> (open[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, open[0].intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // The grant is noticed only when the activity resumes, which is when the user comes back
        // from settings.
        controller.pause().resume();
        Env.waitFor(() -> got.size() == 2);
        assertEquals("[denied, granted]", got.toString());
    }
}
