/*
 * Drives the demo activity through Robolectric with fresh SDK state per test and checks both the
 * text it writes to standard output and the calls AdapterExtProbe records. setUp resets the SDK
 * with the demo platform and the probe extension adapter and captures standard output into a
 * buffer read by printed. Tests that wait on server work poll that buffer through Env.waitFor.
 */
package com.norvofen.core.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norvofen.Env;
import com.norvofen.union.extend.util.ResUtil;
import com.norvofen.union.platform.ext.adapter.AdapterExtProbe;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The demo app as its user runs it: its buttons and lifecycle, with what it prints (the game's callback). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Collects everything printed since setUp; it only grows, so checks find text from any earlier
     * point of the test.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream stdout;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Env.reset("platform=demo", "extAdapter=probe");
        AdapterExtProbe.CALLS.clear();
        stdout = System.out;
        // Encoding with UTF-8 here and decoding with it in printed keeps non-ASCII callback text
        // intact.
        System.setOut(new PrintStream(out, true, "UTF-8"));
    }

    @After
    public void tearDown() {
        // Restoring the real stream keeps later tests and the runner's output out of this buffer.
        System.setOut(stdout);
    }

    private String printed() throws Exception {
        return out.toString("UTF-8");
    }

    private MainActivity start() {
        return activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void click(String name) {
        // Views are found by resource entry name through ResUtil, e.g. simon_login.
        activity.findViewById(ResUtil.getId(activity, "id", name)).performClick();
    }

    /** Fills the login dialog on screen and waits for the login result of that name. */
    private void login(final String name) throws Exception {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        ((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Done only when the output holds a platform_uid equal to that name, which also tells two
        // logins in one test apart.
        Env.waitFor(() -> printed().contains("\"platform_uid\":\"" + name + "\""));
    }

    @Test
    public void startShowsButtonsAndReportsInit() throws Exception {
        // Resets again without overrides, so the config file's own entries decide which extra
        // buttons appear.
        Env.reset();
        start();
        ViewGroup container = (ViewGroup) activity.findViewById(ResUtil.getId(activity, "id", "main_container"));
        assertEquals(ResUtil.getId(activity, "id", "scrollView1"), ((ViewGroup) container.getParent()).getId());
        assertEquals(ResUtil.getId(activity, "id", "simon_login"), container.getChildAt(0).getId());
        // Ten fixed buttons and eleven extra ones; index 10 is the first extra and index 20 the
        // last.
        assertEquals(10 + 11, container.getChildCount());
        assertEquals("加载Oaid", ((TextView) container.getChildAt(10)).getText().toString());
        assertEquals("删除帐号", ((TextView) container.getChildAt(20)).getText().toString());
        assertTrue(printed().contains("callback: 10 初始化成功"));

        // With platform overridden to demo, only the ten fixed buttons remain and a message says
        // so.
        Env.reset("platform=demo");
        start();
        container = (ViewGroup) activity.findViewById(ResUtil.getId(activity, "id", "main_container"));
        assertEquals(10, container.getChildCount());
        assertTrue(printed().contains("no extra buttons for demo"));
    }

    @Test
    public void loginHandsResultToGame() throws Exception {
        start();
        click("simon_login");
        login("admin1");
        // (?s) lets .* span line breaks, so the JSON with anti_addiction 3 may sit on any line
        // after the login callback.
        assertTrue(printed().matches("(?s).*callback: 10 登录成功 \\{.*\"anti_addiction\":3.*"));
    }

    @Test
    public void logout() throws Exception {
        start();
        click("simon_login");
        login("admin1");
        click("simon_logout");
        assertTrue(printed().contains("callback: 40 退出成功"));
    }

    @Test
    public void switchAccountLogsInAgain() throws Exception {
        start();
        click("simon_login");
        login("admin1");
        click("simon_switchAccount");
        login("admin2");
    }

    @Test
    public void payCreatesOrderThenPays() throws Exception {
        start();
        click("simon_login");
        login("admin1");
        click("simon_pay");
        // The confirm dialog appears only after the order step, so the test waits for its title
        // before confirming.
        Env.waitFor(() -> "确认支付：".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // once, when the server has the pay notice for the order
        Env.waitFor(() -> printed().contains("callback: 20 支付成功"));
        // Settle gives a second pay callback time to arrive before counting.
        Env.settle();
        // Two pieces mean the text occurs once, given output follows it; a repeated callback would
        // give three.
        assertEquals(2, printed().split("callback: 20 支付成功").length);
    }

    @Test
    public void quit() throws Exception {
        start();
        click("simon_quit");
        // Item 0 of the quit dialog's list confirms quitting, which also finishes the activity.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(printed().contains("callback: 30 退出成功"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbar() throws Exception {
        start();
        click("simon_showToolbar");
        assertEquals("显示工具条", ShadowToast.getTextOfLatestToast());
        click("simon_hideToolbar");
        assertEquals("隐藏工具条", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setCommonReachesExtensionAdapters() throws Exception {
        start();
        click("simon_setCommon");
        assertTrue(AdapterExtProbe.CALLS.contains("setCommon 测试角色"));
    }

    @Test
    public void getConfig() throws Exception {
        start();
        click("simon_getConfig");
        assertTrue(printed().contains("config platform=demo"));
    }

    @Test
    public void extensionReachesExtensionAdapters() throws Exception {
        start();
        click("simon_extension");
        assertTrue(AdapterExtProbe.CALLS.contains("extension demo_extension {} true"));
    }

    @Test
    public void lifecycleForwardedToExtensionAdapters() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Activity a = controller.get();
        // The intent action x shows up in the recorded onNewIntent call.
        controller.newIntent(new Intent("x"));
        shadowOf(a).callOnActivityResult(7, Activity.RESULT_OK, null);
        a.onRequestPermissionsResult(8, new String[0], new int[0]);
        a.onConfigurationChanged(new Configuration());
        a.onBackPressed();
        // Restart runs onRestart and then onStart, which is why onStart appears twice in the
        // expected list.
        controller.pause().stop().restart().destroy();
        // -1 is Activity.RESULT_OK; the order checks that each callback is forwarded as it
        // happens, with initApp before onCreate.
        assertEquals(Arrays.asList("initApp true", "onCreate", "onStart", "onResume", "onNewIntent x",
                "onActivityResult 7 -1", "onRequestPermissionsResult 8", "onConfigurationChanged", "onBackPressed",
                "onPause", "onStop", "onRestart", "onStart", "onDestroy"), AdapterExtProbe.CALLS);
    }

    @Test
    public void lifecycleReachesAdapter() throws Exception {
        // With platform overridden to probe, the expected list holds only the adapter's calls:
        // resume, activity result, pause and destroy, in that order.
        Env.reset("platform=probe");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).callOnActivityResult(7, Activity.RESULT_OK, null);
        controller.pause().destroy();
        assertEquals(Arrays.asList("adapter onResume", "adapter onActivityResult 7 -1", "adapter onPause",
                "adapter onDestroy"), AdapterExtProbe.CALLS);
    }
}
