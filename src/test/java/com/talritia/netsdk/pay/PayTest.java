/*
 * Drives the pay dialog opened by the test activity's pay button and checks both pay paths.
 * checked reads the pay-type radio group by index, and openPay clicks pay and waits for the
 * dialog. The WeChat test clears WeChat's api and the app id before paying, so the pay ends in the
 * install-WeChat toast. The Alipay test reads the order string from the "Norvofen" log tag for
 * each alipayVer setting. The last test calls WXPayEntryActivity.onResp directly with hand-built
 * responses.
 */
package com.talritia.netsdk.pay;

import static com.talritia.netsdk.Ui.*;
import static org.junit.Assert.*;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norvofen.Env;
import com.norvofen.union.Norvofen;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Index 0 is the group's first pay type and index 1 the second; clicking pay_type_2 checks
     * index 1, as the test shows.
     */
    private static boolean checked(int index) {
        return ((RadioButton) ((RadioGroup) find("radioGroup1")).getChildAt(index)).isChecked();
    }

    private static void openPay() throws Exception {
        click("simon_pay");
        waitFor("pay_button_1");
    }

    /** The pay dialog (role, product, yuan), the pay type remembered, close; WeChat order and request. */
    @Test
    public void payDialogThenWeChat() throws Exception {
        start("showFloat=0");
        // Both WeChat values are cleared before opening, so the final match proves this pay set
        // wxAppId again to "wx" plus 16 hex digits.
        Env.set("com.talritia.netsdk.pay.WeChat", "api", null);
        WXPayEntryActivity.wxAppId = "";
        openPay();
        assertEquals("测试角色", text("pay_username"));
        assertEquals("60钻石", text("pay_name"));
        assertEquals("6.0元", text("pay_prices_1"));
        assertTrue(checked(0));
        click("pay_type_2");
        assertTrue(checked(1));
        // The image button closes the dialog, and reopening still shows the second type checked,
        // so the choice outlives the dialog.
        click("pay_imagebutton_2");
        assertNull(find("pay_button_1"));
        openPay();
        assertTrue(checked(1));
        // The dialog is gone as soon as pay is pressed, before any WeChat outcome arrives.
        click("pay_button_1");
        assertNull(find("pay_button_1"));
        waitToast("请先安装微信应用");
        assertTrue(WXPayEntryActivity.wxAppId, WXPayEntryActivity.wxAppId.matches("wx[0-9a-f]{16}"));
    }

    /** Alipay order (server), version 2 appends the sign and others do not; PayTask's answer in a toast. */
    @Test
    public void alipayVersions() throws Exception {
        // Version "2" runs first and "1" second, each with a fresh start so the setting applies
        // and the log holds only that round.
        for (String ver : new String[] {"2", "1"}) {
            start("showFloat=0", "alipayVer=" + ver);
            ShadowLog.clear();
            openPay();
            click("pay_type_1");
            assertEquals("支付宝，支付失败\nresultStatus={6001};memo={用户中途取消};result={}",
                    toastOf(() -> click("pay_button_1")));
            String info = null;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Norvofen")) {
                // substring(13) drops the 13-character prefix that startsWith matched, leaving
                // only the order string; the last matching log line wins.
                if (item.msg.startsWith("调用支付包接口支付参数: ")) info = item.msg.substring(13);
            }
            assertTrue(info, info.contains("&total_fee=\"6.00\"") && info.contains("&subject=\"60钻石\""));
            // For version 2 the string must end with a 64-hex-digit sign and RSA sign_type; for
            // version 1 the next line forbids "sign" anywhere.
            assertEquals(info, ver.equals("2"), info.matches(".*\"&sign=\"[0-9a-f]{64}\"&sign_type=\"RSA\""));
            assertFalse(info, ver.equals("1") && info.contains("sign"));
        }
        // the order server refuses a zero amount
        start("showFloat=0");
        Map<String, String> zero = new HashMap<String, String>();
        zero.put("MoneyAmount", "0");
        // The zero amount goes straight to Norvofen.pay instead of through the test button, and
        // the dialog it opens still uses the server order.
        Norvofen.getInstance().pay(zero);
        waitFor("pay_button_1");
        click("pay_type_1");
        assertTrue(toastOf(() -> click("pay_button_1")).startsWith("支付宝支付创建订单失败"));
    }

    /** WXPayEntryActivity shows the pay result and closes on a pay response only. */
    @Test
    public void weChatEntryShowsResult() throws Exception {
        start("showFloat=0");
        // The arrays pair by index: success, user cancel, and a communication error whose latest
        // toast is the configuration hint.
        String[] toasts = {"微信支付，支付成功", "微信支付，用户取消支付", "请检查计费服务器端，微信支付参数是否配置"};
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM};
        for (int i = 0; i < 3; i++) {
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            PayResp resp = new PayResp();
            resp.errCode = codes[i];
            resp.errStr = "e" + i;
            entry.onResp(resp);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
        }
        // Three responses give four toasts because the error also shows a failure detail, errCode
        // -1 with errStr "e2", as the third toast.
        assertEquals(4, toasts().size());
        assertEquals("微信支付，支付失败\nerrCode：-1errMsg:e2", toast(2));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // A SendAuth.Resp is not a pay response: it still raises one toast, but the activity stays
        // open.
        SendAuth.Resp other = new SendAuth.Resp();
        other.errCode = BaseResp.ErrCode.ERR_COMM;
        entry.onResp(other);
        assertFalse(entry.isFinishing());
        assertEquals(5, toasts().size());
    }
}
