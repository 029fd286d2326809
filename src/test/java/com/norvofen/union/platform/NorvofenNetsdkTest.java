/*
 * Runs the netsdk user flows end to end through the demo MainActivity, using the Ui driver's
 * helpers. Those helpers start the app with config overrides, click and type into views found by
 * id name or text, and wait for game callbacks or toasts. The tests cover the float ball setting,
 * changing a password, deleting an account and the device-info buttons. A call to start resets the
 * SDK, so some tests restart with different settings partway through.
 */
package com.norvofen.union.platform;

import static com.talritia.netsdk.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.norvofen.Env;
import com.norvofen.union.extend.util.UTDid;
import com.talritia.netsdk.data.Account;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWebSettings;

/**
 * Each test begins with start, which clears the recorded callbacks and requested URLs and rebuilds
 * the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class NorvofenNetsdkTest {

    /** Init reports to the game; showFloat=0 shows no ball; a refused overlay permission shows none either. */
    @Test
    public void initAndFloatSetting() throws Exception {
        // With overlays allowed, only the showFloat=0 setting keeps the ball hidden after login.
        ShadowSettings.setCanDrawOverlays(true);
        start("showFloat=0", "showPrivacy=0");
        assertNotNull(call(10, "初始化成功"));
        quickLogin();
        Env.settle();
        assertEquals(0, overlays().size());
        ShadowSettings.setCanDrawOverlays(false);
        // Restarts with the ball enabled but overlays refused, so login brings up the permission
        // tip, which is then cancelled.
        start("showFloat=1", "showPrivacy=0");
        quickLogin();
        waitFor("取消");
        assertNotNull(find(string("joysdk_alert_windwos_tip")));
        click("取消");
        Env.settle();
        assertEquals(0, overlays().size());
    }

    /** Change password (demo button): checks, server change, saved password updated, switch account, new login. */
    @Test
    public void changePassword() throws Exception {
        start("showFloat=0", "showPrivacy=0");
        String name = quickLogin().getString("uname");
        click("修改密码");
        assertEquals(name, text("changepwd_username"));
        // Validation order: empty fields, then a password rule that "abc" fails, then a mismatch.
        // Each is reported as a toast.
        assertEquals(string("username_or_pws_nil"), change("", ""));
        assertEquals(string("login_fail_username_pwd"), change("abc", "abc"));
        assertEquals(string("password_isfail"), change("newpass1", "newpass2"));
        // Cleared so that the callback waited for next comes from the password change and not from
        // the earlier login.
        calls.clear();
        assertEquals("密码修改成功!", change("newpass1", "newpass1"));
        assertEquals("newpass1", Account.getUser(name).pwd);
        waitCall(50, "切换账号成功");
        waitFor("login_button_1");
        // The login screen shown after the switch is filled in with the new saved password.
        assertEquals("newpass1", text("login_password"));
        click("login_button_1");
        assertEquals(name, waitCall(10, "登录成功").getJSONObject("content").getString("uname"));
        // The modify request is made, yet the new password appears in none of the requested URLs.
        assertTrue(urls.toString().contains("user/modifypwd") && !urls.toString().contains("newpass1"));
    }

    /**
     * Fills both password fields, clicks submit and returns the text of the toast that follows.
     */
    private static String change(String pwd, String pwd2) throws Exception {
        type("changepwd_password_1", pwd);
        type("changepwd_password_2", pwd2);
        return toastOf(() -> click("changepwd_button_1"));
    }

    /** Delete account (demo button): cancel keeps it; confirm removes it on the server and here, callback 10. */
    @Test
    public void deleteAccount() throws Exception {
        start("showFloat=0", "showPrivacy=0");
        JSONObject user = quickLogin();
        click("删除帐号");
        click("delacc_button_1");
        // The first button cancels: the dialog closes and the account stays.
        assertNull(find("delacc_button_2"));
        click("删除帐号");
        click("delacc_button_2");
        waitCall(10, "netsdk_del_account_succ");
        waitToast("帐号删除成功!");
        assertTrue(Account.isEmpty());
        click("simon_login");
        click("welcome_button_2");
        type("login_username", user.getString("uname"));
        type("login_password", user.getString("password"));
        // Logging in with the deleted credentials is refused by the server.
        assertEquals("用户不存在", toastOf(() -> click("login_button_1")));
    }

    /**
     * Captures System.out while the button runs and restores it in finally, so an exception cannot
     * leave output redirected.
     */
    private static String printed(String button) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, "UTF-8"));
        try {
            click(button);
        } finally {
            System.setOut(out);
        }
        return bytes.toString("UTF-8").trim();
    }

    /** The demo's device-info buttons print what the device APIs give. */
    @Test
    public void deviceInfoButtons() throws Exception {
        start("showFloat=0");
        // Sets known IMEI, ANDROID_ID and both user agents so the printed values can be compared
        // exactly.
        shadowOf(act.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        Settings.Secure.putString(act.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ShadowWebSettings.setDefaultUserAgent("TestAgent/2");
        System.setProperty("http.agent", "TestAgent/1");
        click("加载Oaid");
        // The OAID loads asynchronously after the button is clicked.
        Env.waitFor(() -> !UTDid.getOaid().isEmpty());
        assertTrue(printed("获取Oaid").matches("[0-9a-f-]{36}"));
        click("加载Ip");
        Env.settle();
        // An empty line is also accepted, since the IP may not be available.
        assertTrue(printed("获取Ip").matches("|\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertEquals("356938035643809", printed("获取Imei"));
        assertEquals("a1b2c3d4e5f60718", printed("获取AndroidId"));
        assertTrue(printed("获取Mac").matches("|([0-9a-f]{2}:)+[0-9a-f]{2}"));
        assertEquals("TestAgent/1", printed("获取UA1"));
        assertEquals("TestAgent/2", printed("获取UA2"));
        // Removes the agent property so it does not affect later tests in the same JVM.
        System.clearProperty("http.agent");
    }
}
