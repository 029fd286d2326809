/*
 * Checks when the login screens show PrivacyDialog, driven by the test server's privacy entry for
 * GAME. The first test sets a url with margins and goes through refuse and then agree from the
 * welcome screen's privacy link. The second cycles through answers that must skip the dialog, then
 * switches the dialog off with showPrivacy=0. count counts PrivacyDialog instances among all
 * dialogs shown so far, dismissed ones included.
 */
package com.talritia.netsdk.view;

import static com.talritia.netsdk.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.norvofen.Env;
import com.talritia.netsdk.data.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /** Privacy server -> dialog with the page and margins in dp; refuse leaves the box, agree checks it. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void privacyDialogRefuseAndAgree() throws Exception {
        start("showFloat=0");
        // The url has spaces at both ends, which the loaded url below no longer has; top, bottom
        // and left are in dp, and right is not given.
        Env.server().setPrivacy(GAME, "{\"url\":\" http://privacy.example/privacy.html \",\"top\":12,\"bottom\":14,\"left\":30}");
        click("simon_login");
        CheckBox box = find("welcome_privacy_button_1");
        click("welcome_privacy_button_2");
        waitFor("joysdk_userprivacy_refuse");
        WebView web = find("joysdk_userprivacy_id");
        assertEquals("http://privacy.example/privacy.html", shadowOf(web).getLastLoadedUrl());
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) ((View) find("joysdk_userprivacy_root")).getLayoutParams();
        // At xhdpi one dp is two pixels, so 12, 14 and 30 become 24, 28 and 60, while the right
        // margin, absent from the data, ends as 100.
        assertArrayEquals(new int[] {24, 28, 60, 100}, new int[] {p.topMargin, p.bottomMargin, p.leftMargin, p.rightMargin});
        click("joysdk_userprivacy_refuse");
        assertNull(find("joysdk_userprivacy_refuse"));
        // Refusing closes the dialog and leaves the box unchecked.
        assertFalse(box.isChecked());
        click("welcome_privacy_button_2");
        waitFor("joysdk_userprivacy_agree");
        click("joysdk_userprivacy_agree");
        assertNull(find("joysdk_userprivacy_agree"));
        assertTrue(box.isChecked());
        // checked box: quick registration goes to the server without asking again
        click("welcome_button_1");
        assertTrue(ShadowDialog.getLatestDialog() instanceof IngDialog);
        waitCall(10, "登录成功");
        // Two privacy dialogs were shown, the refused one and the agreed one, and none for quick
        // registration.
        assertEquals(2, count());
    }

    private static int count() {
        int n = 0;
        for (Object d : ShadowDialog.getShownDialogs()) if (d instanceof PrivacyDialog) n++;
        return n;
    }

    /** No dialog when the server says ignore or auto, has no (or a blank) url, or answers badly; nor with showPrivacy=0. */
    @Test
    public void privacySkipCases() throws Exception {
        start("showFloat=0");
        click("simon_login");
        CheckBox box = find("welcome_privacy_button_1");
        // The answers are ignore 1, auto 1, no url, a blank url and the literal null; each must
        // check the box without a dialog.
        for (String data : new String[] {"{\"url\":\"http://privacy.example/p.html\",\"ignore\":1}",
                "{\"url\":\"http://privacy.example/p.html\",\"ignore\":0,\"auto\":1}", "{\"ignore\":0}",
                "{\"url\":\"  \"}", "null"}) {
            Env.server().setPrivacy(GAME, data);
            // Unchecking first makes the wait prove that each answer checks the box again.
            box.setChecked(false);
            click("welcome_privacy_button_2");
            Env.waitFor(() -> box.isChecked());
        }
        assertEquals(0, count());
        start("showFloat=0", "showPrivacy=0");
        click("simon_login");
        // With showPrivacy=0 the welcome screen has no privacy row, and quick login still saves an
        // account without a dialog.
        assertNull(find("welcome_privacy_1"));
        quickLogin();
        assertEquals(0, count());
        assertFalse(Account.isEmpty());
    }
}
