/*
 * Drives the demo platform adapter through the Norvofen facade, the way a game calls it. The SDK's
 * results come back only through one DefaultCallback, which records each result as "code message"
 * with its JSON. Helpers answer the Robolectric dialogs that the adapter shows and then wait on
 * the recorded list. Each test runs after a config reset and onCreate, so the list always begins
 * with the init result. Login, payment, logout and quit are checked through the exact sequence of
 * codes they produce.
 */
package com.norvofen.union.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvofen.Env;
import com.norvofen.union.Norvofen;
import com.norvofen.union.common.DefaultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The demo platform adapter (platform=demo) driven through Norvofen, as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class NorvofenDemoTest {
    /**
     * Synchronized because callbacks can arrive from worker threads while the test thread reads
     * the list.
     */
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private final List<JSONObject> data = Collections.synchronizedList(new ArrayList<JSONObject>());
    private final DefaultCallback game = (code, msg, json) -> {
        data.add(json);
        calls.add(code + " " + msg);
    };
    private Activity activity;
    private Norvofen norvofen;

    @Before
    public void setUp() throws Exception {
        // Resets the SDK to a fresh state with the demo platform selected in config.
        Env.reset("platform=demo");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        norvofen = Norvofen.getInstance();
        // onCreate initializes the SDK and reports "10 初始化成功", which becomes the first entry of
        // calls.
        norvofen.onCreate(activity, game);
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static EditText field() {
        // The login and pay dialogs use a custom view whose second child is the input field.
        return (EditText) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(1);
    }

    private String last() {
        return calls.get(calls.size() - 1);
    }

    /** Answers the login dialog on screen with a name (null: cancel), then waits for the game's result. */
    private void answer(String name) throws Exception {
        // Records the count first, so the wait below ends only on a result that came after this
        // click.
        int n = calls.size();
        if (name == null) {
            dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        } else {
            field().setText(name);
            dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Env.waitFor(() -> calls.size() > n);
    }

    /** Pays the amount; returns once the game has a result or a new dialog is on screen. */
    private void pay(String amount) throws Exception {
        Map<String, String> info = new HashMap<String, String>();
        info.put("MoneyAmount", amount);
        info.put("LtReserve", "r");
        int n = calls.size();
        // Some amounts produce a new dialog instead of a callback, so the wait stops on whichever
        // happens first.
        AlertDialog before = dialog();
        norvofen.pay(info);
        Env.waitFor(() -> calls.size() > n || dialog() != before);
    }

    private void clickPay() throws Exception {
        assertEquals("确认支付：", shadowOf(dialog()).getTitle());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click, so a validation dialog is on screen before the test
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initReportsSuccessAndLoginNeedsIt() {
        assertEquals(Arrays.asList("10 初始化成功"), calls);
        // A new NorvofenDemo that was never initialized must refuse login with code 11.
        new NorvofenDemo().platformLogin(game);
        assertEquals("11 未初始化", last());
    }

    @Test
    public void loginGivesServerIdsAndUnknownUserType() throws Exception {
        norvofen.login();
        assertEquals("用户登录：", shadowOf(dialog()).getTitle());
        assertEquals("用户名为admin0~admin9", field().getHint().toString());
        // The surrounding spaces are trimmed, so platform_uid is "admin3" while the server
        // supplies its own non-empty uid.
        answer(" admin3 ");
        assertEquals("10 登录成功", last());
        JSONObject login = data.get(data.size() - 1);
        assertFalse(login.getJSONObject("content").getString("uid").isEmpty());
        assertEquals("admin3", login.getJSONObject("platform_data").getString("platform_uid"));
        assertEquals(3, login.getInt("anti_addiction"));

        // A new adapter object has no logged-in user.
        new NorvofenDemo().ltuserLogin(game);
        assertEquals("11 请先登录", last());
    }

    @Test
    public void loginChainStopsOnFailedStep() throws Exception {
        norvofen.login();
        answer(null);
        norvofen.login();
        answer(""); // the platform-login server refuses an empty name
        // Lets late callbacks land, so the exact list proves that the failed login produced
        // nothing beyond "11 登录失败".
        Env.settle();
        assertEquals(Arrays.asList("10 初始化成功", "12 登录取消", "11 登录失败"), calls);
    }

    @Test
    public void switchAccountAndLogoutDropTheUser() throws Exception {
        norvofen.login();
        answer("admin1");
        AlertDialog first = dialog();
        // Switching accounts opens a new login dialog. Cancelling it leaves no user, so the next
        // payment asks for login.
        norvofen.switchAccount();
        assertTrue(dialog() != first && dialog().isShowing());
        answer(null);
        pay("600");
        assertEquals("11 请先登录", last());

        norvofen.login();
        answer("admin2");
        norvofen.logout();
        assertEquals("40 退出成功", last());
        pay("600");
        assertEquals("11 请先登录", last());
    }

    @Test
    public void orderNeedsLoginAndServer() throws Exception {
        pay("600");
        assertEquals("11 请先登录", last());
        norvofen.login();
        answer("admin1");
        // A proxy on port 1 makes the order request fail. Env.server() in the finally block sets
        // the working proxy again.
        System.setProperty("http.proxyPort", "1"); // order server unreachable
        try {
            pay("600");
        } finally {
            Env.server();
        }
        assertEquals("11 订单创建失败", last());
        // After the failed order no pay dialog was shown, only the login dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size()); // the login dialog only
        pay("600");
        // A later pay opens the confirm dialog with the amount filled in.
        assertEquals("600", field().getText().toString());
    }

    @Test
    public void payAmountRuleAndResults() throws Exception {
        norvofen.login();
        answer("admin1");
        // Empty, non-numeric, zero and negative amounts each produce an error dialog when
        // confirmed, with no callback to the game.
        for (String amount : new String[] {"", "abc", "0", "-5"}) {
            pay(amount);
            clickPay();
            assertEquals(amount, "支付金额不正确", shadowOf(dialog()).getMessage());
        }
        Env.settle();
        assertEquals("10 登录成功", last());

        pay("600");
        clickPay();
        // Three results by then: init, login and the successful payment.
        Env.waitFor(() -> calls.size() == 3);
        pay("200");
        System.setProperty("http.proxyPort", "1"); // the pay notice can't reach the server
        try {
            clickPay();
            Env.waitFor(() -> calls.size() == 4);
        } finally {
            Env.server();
        }

        pay("100");
        // Logging out while the confirm dialog is open adds "40 退出成功" before the payment fails
        // with code 21.
        norvofen.logout(); // the pay notice then names no user: the server refuses it
        clickPay();
        Env.waitFor(() -> calls.size() == 6);
        Env.settle();
        assertEquals(Arrays.asList("20 支付成功", "21 支付失败", "40 退出成功", "21 支付失败"), calls.subList(2, calls.size()));
    }

    @Test
    public void quitHasFourResults() throws Exception {
        // Items 1, 2 and 3 leave the activity running, so item 0, the one that finishes it, comes
        // last.
        for (int item : new int[] {1, 2, 3, 0}) {
            assertFalse(activity.isFinishing());
            norvofen.quit();
            assertEquals("选择退出结果：", shadowOf(dialog()).getTitle());
            shadowOf(dialog()).clickOnItem(item);
            assertFalse(dialog().isShowing());
        }
        assertEquals(Arrays.asList("31 退出失败", "32 退出取消", "33 自定义退出", "30 退出成功"), calls.subList(1, 5));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarToastsFromAnyThread() throws Exception {
        // showToolbar is called off the main thread, and its toast must still be shown.
        Thread worker = new Thread(() -> norvofen.showToolbar());
        worker.start();
        worker.join();
        norvofen.hideToolbar();
        Env.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.showedToast("显示工具条") && ShadowToast.showedToast("隐藏工具条"));
    }
}
