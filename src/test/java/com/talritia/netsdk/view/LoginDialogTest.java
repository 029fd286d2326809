/*
 * Walks the login flows from the test activity's login button: the welcome screen, quick
 * registration, typed login, registration and the saved-account list. loading looks for a showing
 * IngDialog. login and register fill the fields and return the toast a click raises. delete
 * presses the delete button in the list row that holds a given name. Tests that need an existing
 * server account get it from serverUser. urls is searched for request paths and for the password
 * to check where the password travels.
 */
package com.talritia.netsdk.view;

import static com.talritia.netsdk.Ui.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.norvofen.Env;
import com.talritia.netsdk.data.Account;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {

    /**
     * Only an IngDialog that is still showing counts, since getShownDialogs also keeps dialogs
     * that were later dismissed.
     */
    private static boolean loading() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof IngDialog && d.isShowing()) return true;
        return false;
    }

    /** No saved account -> welcome; quick registration after the privacy dialog, loading dialog, login. */
    @Test
    public void welcomeQuickRegistrationLogsIn() throws Exception {
        start("showFloat=0");
        click("simon_login");
        click("welcome_button_1");
        waitFor("joysdk_userprivacy_agree");
        click("joysdk_userprivacy_agree");
        // The loading dialog shows right after agreeing, before the server answers.
        assertTrue(loading());
        JSONObject data = waitCall(10, "登录成功");
        JSONObject content = data.getJSONObject("content");
        // Quick registration, like typed login below, reports user_type 3.
        assertEquals(3, content.getInt("user_type"));
        assertEquals(3, data.getInt("anti_addiction"));
        // The loading dialog must close once login finishes, and the saved account carries privacy
        // "1" because the dialog was agreed.
        Env.waitFor(() -> !loading());
        Account.User saved = Account.getLasterUser();
        assertEquals(content.getString("uname"), saved.name);
        assertEquals(content.getString("password"), saved.pwd);
        assertEquals("1", saved.privacy);
        assertNull(find("welcome_button_1"));
    }

    /** The welcome screen's login and register buttons, and back again. */
    @Test
    public void welcomeButtonsLeadToLoginAndRegister() throws Exception {
        start("showPrivacy=0");
        click("simon_login");
        // Each image button leads back to welcome; the register screen's back button returns to
        // whichever screen opened it, here the login screen.
        click("welcome_button_2");
        click("login_imagebutton_1");
        click("welcome_button_3");
        click("registered_imagebutton_1");
        click("welcome_button_2");
        click("login_button_reg");
        click("registered_imagebutton_1"); // back to where it came from
        assertNotNull(find("login_button_1"));
    }

    /** Typed name and password, privacy dialog, server login, account saved, login JSON to the game. */
    @Test
    public void loginScreenLogsInAndSavesAccount() throws Exception {
        String[] u = serverUser();
        start("showFloat=0");
        click("simon_login");
        click("welcome_button_2");
        type("login_username", u[0]);
        type("login_password", u[1]);
        click("login_button_1");
        waitFor("joysdk_userprivacy_agree");
        click("joysdk_userprivacy_agree");
        JSONObject content = waitCall(10, "登录成功").getJSONObject("content");
        assertEquals(u[0], content.getString("uname"));
        assertEquals(3, content.getInt("user_type"));
        assertEquals(u[1], Account.getUser(u[0]).pwd);
        // The login path must appear in urls but the password must not, so the password travels in
        // the request body.
        assertTrue(urls.toString().contains("user/login") && !urls.toString().contains(u[1])); // in the body
    }

    private static String login(String name, String pwd) throws Exception {
        type("login_username", name);
        type("login_password", pwd);
        // toastOf returns the text of the toast the click raises, so local rule failures and
        // server errors read the same way.
        return toastOf(() -> click("login_button_1"));
    }

    /** 6-20 of 0-9 a-z A-Z @ . for both fields; server messages (unknown user, wrong password) reach a toast. */
    @Test
    public void nameAndPasswordRules() throws Exception {
        String[] u = serverUser();
        start("showPrivacy=0");
        click("simon_login");
        click("welcome_button_2");
        // This one message answers every format failure, whichever field is wrong.
        String rule = string("login_fail_username_pwd");
        String ok20 = "abcdefghij0123456789";
        // The cases are a 5-character name, a 5-character password, a 21-character name, a
        // 21-character password, an underscore, a hyphen and Chinese characters; 20 characters is
        // still allowed.
        for (String[] bad : new String[][] {{"abcde", "abcdef"}, {"abcdef", "abcde"}, {ok20 + "x", "abcdef"},
                {"abcdef", ok20 + "x"}, {"abc_def", "abcdef"}, {"abcdef", "abc-def"}, {"用户abcdef", "abcdef"}}) {
            assertEquals(Arrays.toString(bad), rule, login(bad[0], bad[1]));
        }
        // Names and passwords with @, . and mixed case pass the format check and reach the server,
        // which reports an unknown user.
        assertEquals("用户不存在", login("a@b.cD9", ok20));
        assertEquals("用户不存在", login(ok20, "Z.9@ab"));
        assertEquals("密码错误", login(u[0], "wrong" + u[1]));
        // Failed logins save no account.
        assertTrue(Account.isEmpty());
    }

    /** Empty, bad format and mismatch errors; then server registration and login. */
    @Test
    public void registerErrorsThenRegistersAndLogsIn() throws Exception {
        String[] u = serverUser();
        start("showPrivacy=0");
        click("simon_login");
        click("welcome_button_3");
        // An empty name or password gives the empty-field message before any format check; a
        // 3-character name or a "#" gives the format message.
        assertEquals(string("username_or_pws_nil"), register("", "abcdef", "abcdef"));
        assertEquals(string("username_or_pws_nil"), register("abcdef", "", ""));
        assertEquals(string("login_fail_username_pwd"), register("abc", "abcdef", "abcdef"));
        assertEquals(string("login_fail_username_pwd"), register("abcdef", "abc#def", "abc#def"));
        // Well-formed but unequal passwords give the mismatch message, and an existing name brings
        // back the server's name-taken text.
        assertEquals(string("password_isfail"), register("abcdef", "abcdef", "abcdeg"));
        assertEquals("用户名已存在", register(u[0], "abcdef", "abcdef"));
        // An "n" followed by nanoTime in base 36 differs on each run, so the server does not
        // refuse it as taken, and it fits the 6 to 20 character rule.
        String name = "n" + Long.toString(System.nanoTime(), 36);
        type("registered_username", name);
        type("registered_password_1", "secret1");
        type("registered_password_2", "secret1");
        click("registered_button_1");
        assertEquals(name, waitCall(10, "登录成功").getJSONObject("content").getString("uname"));
        assertEquals("secret1", Account.getLasterUser().pwd);
        // Registration, like login, keeps the password out of the requested address.
        assertTrue(urls.toString().contains("user/reg") && !urls.toString().contains("secret1"));
    }

    private static String register(String name, String pwd, String pwd2) throws Exception {
        type("registered_username", name);
        type("registered_password_1", pwd);
        type("registered_password_2", pwd2);
        return toastOf(() -> click("registered_button_1"));
    }

    private static void delete(String name) throws Exception {
        ((View) find(name).getParent()).findViewById(act.getResources()
                .getIdentifier("login_listview_del", "id", act.getPackageName())).performClick();
        // settle lets the deletion's UI updates run before the next check.
        Env.settle();
    }

    /** Saved last user filled in; list open, pick, delete (the one shown, then the last one empties the fields). */
    @Test
    public void savedAccountList() throws Exception {
        // With saved accounts the login screen opens instead of welcome, filled with the account
        // added last.
        start();
        Account.add("1", "userone1", "pass1111");
        Account.add("2", "usertwo2", "pass2222");
        Account.add("3", "userthree3", "pass3333");
        click("simon_login");
        assertEquals("userthree3", text("login_username"));
        // Accounts added this way open with the privacy box already checked.
        assertTrue(((CheckBox) find("login_privacy_button_1")).isChecked());
        click("login_imagebutton_2");
        Env.settle();
        // The name field is disabled while the list is open.
        assertFalse(find("login_username").isEnabled());
        // Picking a name closes the list ("lv") and fills in that account's password.
        click("userone1");
        assertNull(find("lv"));
        assertEquals("pass1111", text("login_password"));
        click("login_imagebutton_2");
        Env.settle();
        // Deleting the account shown in the name field clears the field and removes the account
        // from Account.
        delete("userone1");
        assertEquals("", text("login_username"));
        assertNull(Account.getUser("userone1"));
        click("login_imagebutton_2");
        // A hand-typed name survives deleting a different account, but deleting the last account
        // clears the field and closes the list.
        type("login_username", "someone9");
        click("login_imagebutton_2");
        Env.settle();
        delete("usertwo2");
        assertEquals("someone9", text("login_username"));
        delete("userthree3");
        assertEquals("", text("login_username"));
        assertNull(find("lv"));
        assertTrue(Account.isEmpty());
        // With no accounts left, the list button shows the no-record toast instead of opening.
        assertEquals(string("tip_nouser_record"), toastOf(() -> click("login_imagebutton_2")));
    }
}
