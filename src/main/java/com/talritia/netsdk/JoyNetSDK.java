/*
 * Acts as the single entry point the host game calls. init stores the activity and result
 * callback. Login, account and pay requests each replace the one held LoginDialog with a new
 * dialog of the needed type. A login comes back through setLoginData, which notifies the host,
 * marks the session as logged in and may show the floating view. pay keeps the order map, and
 * goToPay later sends a copy to the chosen payment class together with the order URL from config.
 */
package com.talritia.netsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.talritia.netsdk.callbak.SDKResult;
import com.talritia.netsdk.data.Account;
import com.talritia.netsdk.data.BinCenter;
import com.talritia.netsdk.pay.Alipay;
import com.talritia.netsdk.pay.WeChat;
import com.talritia.netsdk.util.SDKLog;
import com.talritia.netsdk.util.Tools;
import com.talritia.netsdk.view.FloatView;
import com.talritia.netsdk.view.IngDialog;
import com.talritia.netsdk.view.LoginDialog;
import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.extend.permission.PermissionUtil;
import com.norvofen.union.extend.util.ResUtil;
import com.norvofen.union.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

public class JoyNetSDK {
    private static JoyNetSDK instance;
    private SDKResult sdkResult;
    private LoginDialog loginDialog;
    private IngDialog ingDialog;

    private Activity activity;
    /**
     * Set by setLoginData and cleared by switchAccount; switchAccount only shows a tip while it is
     * false.
     */
    private boolean hadLogin;
    /**
     * Order arguments from the latest pay call; goToPay copies this map, so pay must run first,
     * because copying a null map throws.
     */
    private Map<String, String> payInfo;
    private boolean showFloat = false;

    /**
     * Created lazily on first call; every caller shares this one instance and the activity it
     * stores.
     */
    public static JoyNetSDK getInstance() {
        if (instance == null) {
            instance = new JoyNetSDK();
        }
        return instance;
    }

    public void init(Activity act, SDKResult result) {
        // BinCenter must get the context before Account is first used, because Account's static
        // initializer reads its file through BinCenter, and BinCenter builds every path from this
        // context.
        BinCenter.instance().init(act);
        activity = act;
        sdkResult = result;

        sdkResult.initSuc();
        PermissionUtil.getInstance().init(act);
        String config = PropertyUtil.getConfig(act, Constant.ShowFloat, Constant.ShowFloat_Default);
        // Only the exact string "1" enables the floating view; every float method below checks
        // this flag first.
        showFloat = config.equals("1");
    }

    public void showLoading() {
        // Off the UI thread, the method reposts itself to the main handler and returns, so the
        // dialog is only built and shown on the UI thread.
        if (!Tools.isUiThread()) {
            Tools.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    showLoading();
                }
            });
            return;
        }
        if (ingDialog == null) {
            ingDialog = new IngDialog.Builder(activity).create();
        }
        ingDialog.show();
    }

    public void hideLoading() {
        if (!Tools.isUiThread()) {
            Tools.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
            return;
        }
        if (ingDialog != null) {
            ingDialog.dismiss();
        }
        // Clearing the reference makes the next showLoading build a fresh dialog instead of
        // reusing a dismissed one.
        ingDialog = null;
    }

    public void toast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void login(boolean showExit) {
        // Closes any open dialog first so at most one LoginDialog is held at a time; changePwd,
        // delAccount and pay start with the same step.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }

        loginDialog = new LoginDialog(activity);
        loginDialog.initWelcome(showExit, true);
    }

    public void changePwd() {
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }

        // With no saved accounts, the method returns after closing the old dialog, so no dialog is
        // left showing.
        if (Account.isEmpty()) return;

        loginDialog = new LoginDialog(activity);
        loginDialog.init(activity, LoginDialog.DialogType.ChangePwd, true);
    }

    public void delAccount(DefaultCallback callback) {
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }

        if (Account.isEmpty()) return;

        loginDialog = new LoginDialog(activity);
        // The callback is handed to the dialog; this method itself never calls it.
        loginDialog.init(activity, LoginDialog.DialogType.DelAccount, true, callback);
    }

    public void switchAccount() {
        if (!hadLogin) {
            // The tip text is looked up by resource name at runtime.
            toast(activity.getString(ResUtil.getId(activity, "string", "tip_switch_account_none_login")));
            return;
        }
        // The flag is cleared before the host is notified, so a second switch request before the
        // next login only shows the tip.
        hadLogin = false;
        sdkResult.switchAccount();
    }

    /**
     * 显示浮标
     */
    public void showFloatView() {
        if (!showFloat) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Orientation and screen size are read on the UI thread at call time and passed to
                // FloatView.
                boolean isPortrait = Tools.isScreenOriatationPortrait(activity);
                DisplayMetrics metrics = Tools.getMetrics(activity);
                int width = metrics.widthPixels;
                int height = metrics.heightPixels;
                SDKLog.e("showFloatViewButton: Call GAGameFloat onCreate");
                FloatView.getInstance().onCreate(activity, activity, width, height, isPortrait);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (showFloat)
            FloatView.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生命周期
     */
    public void onResume(Activity act) {
        if (showFloat)
            FloatView.getInstance().onResume();
    }

    public void onPause() {
        if (showFloat)
            FloatView.getInstance().onPause();
    }

    public void onDestroy() {
        if (showFloat)
            FloatView.getInstance().onDestroy();
    }

    /**
     * 登录成功
     */
    public void setLoginData(String json) {
        // The host is told first, then hadLogin is set so switchAccount can act, then the floating
        // view is shown if it is enabled.
        sdkResult.loginSucNorvofen(json);
        hadLogin = true;
        showFloatView();
    }

    /**
     * 处理支付功能
     */
    public Map<String, String> getPayInfo() {
        return payInfo;
    }

    public void pay(Map<String, String> args) {
        payInfo = args;
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }

        loginDialog = new LoginDialog(activity);
        loginDialog.init(activity, LoginDialog.DialogType.Pay, true);
        // MoneyAmount is read as hundredths, so "600" becomes 6.0 and is shown as "6.0元"; a
        // missing or non-numeric value makes parseFloat throw after the dialog is already created.
        float amount = Float.parseFloat(args.get("MoneyAmount")) / 100f;
        loginDialog.refreshPayInfo(args.get("RoleName"), args.get("ProductName"), amount+"元");
    }

    public void goToPay(int payType) {
        // Works on a copy so the alipayVer entry added below stays out of the stored payInfo.
        HashMap<String, String> cparams = new HashMap<>(payInfo);
        String orderUrl = PropertyUtil.getConfig(activity, Constant.OrderUrl, Constant.OrderUrl_Default);
        // payType 0 goes to Alipay with an alipayVer value from config (default "2"), 1 goes to
        // WeChat, and any other value does nothing.
        switch (payType) {
        case 0:
            String ver = PropertyUtil.getConfig(activity, "alipayVer", "2");
            cparams.put("alipayVer", ver);
            Alipay.Pay(activity, orderUrl, cparams);
            break;
        case 1:
            WeChat.Pay(activity, orderUrl, cparams);
            break;
        }
    }
}
