/*
 * Connects the Norvofen adapter to the JoyNetSDK singleton. init registers an SDKResult listener
 * that records init success, keeps the SDK's login data string and starts account switching.
 * platformLogin stores its callback and asks the SDK to log in, and the listener's
 * loginSucNorvofen later answers that callback. ltuserLogin hands the stored login data to the
 * game as JSON and clears it, and antiAddictionQuery reads the user type from the same data.
 * Payment, the two extension actions and the activity lifecycle calls are forwarded to the SDK,
 * with payment and extensions moved to the UI thread first.
 */
package com.norvofen.union.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talritia.netsdk.JoyNetSDK;
import com.talritia.netsdk.callbak.SDKResult;
import com.talritia.netsdk.data.Account;
import com.norvofen.union.common.DefaultCallback;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NorvofenNetsdk extends NorvofenAdapter {

    /**
     * Set only by the SDK's initSuc callback and checked by platformLogin.
     */
    private boolean initSuccess = false;
    /**
     * Login data string from the SDK; ltuserLogin and switchAccount clear it, and
     * antiAddictionQuery reads it.
     */
    private String loginData;
    /**
     * Callback from the latest platformLogin call, answered when the SDK reports login success.
     */
    private DefaultCallback loginCallbak = null;

    @Override
    protected void init(final DefaultCallback callback) {
        JoyNetSDK.getInstance().init(getActivity(), new SDKResult() {

            @Override
            public void initSuc() {
                // 初始化成功
                initSuccess = true;
                callback.onCallback(10, "初始化成功", null);
            }

            @Override
            public void initFail() {
                // 初始化失败
                callback.onCallback(11, "初始化失败", null);
            }

            @Override
            public void loginSucNorvofen(String loginData) {
                // 登录成功，保存ltsdk格式的数据
                NorvofenNetsdk.this.loginData = loginData;
                // The SDK can report a login before any platformLogin call, so the data is kept
                // even when no callback is waiting.
                if (loginCallbak != null){
                    loginCallbak.onCallback(10, "渠道登录成功", null);
                }
            }

            @Override
            public void switchAccount() {
                // 切换账号
                platformAccountSwitch("切换账号成功");
            }
        });
    }

    @Override
    protected void platformLogin(final DefaultCallback callback) {
        if (initSuccess) {
            loginCallbak = callback;
            JoyNetSDK.getInstance().login(false);
        } else {
            callback.onCallback(11, "未初始化", null);
        }
    }

    @Override
    protected void ltuserLogin(final DefaultCallback callback) {
        // 返回loginSucNorvofen()里获取的数据给游戏
        try {
            // The stored string is parsed and returned as is; a JSON parse error reports code 11
            // instead.
            callback.onCallback(10, "登录成功", new JSONObject(loginData));
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onCallback(11, "登录失败", null);
        }
        // Cleared after every call, so each login's data is handed out only once.
        loginData = null;
    }

    @Override
    public void switchAccount() {
        // 切换账号
        loginData = null;
        try {
            // Sets privacy to "0" on every stored SDK account, then marks the latest account as
            // the last user again by name.
            for (Account.User user : Account.getUsers()) {
                user.privacy = "0";
            }
            Account.User user = Account.getLasterUser();
            if (user != null) {
                Account.setLastUser(user.name);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        this.login();
    }

    @Override
    protected void antiAddictionQuery(DefaultCallback callback) {
        // Defaults to 1 when there is no login data; a missing user_type gives 3, e.g.
        // {"content":{"user_type":2}} gives 2.
        int user_type = 1;
        if (loginData != null) {
            try {
                JSONObject jsonObject = new JSONObject(loginData);
                user_type = jsonObject.optJSONObject("content").optInt("user_type", 3);
            } catch (JSONException e) {
                e.printStackTrace();
                user_type = 1;
            }
        }
        // The user type is passed as the callback code; the message lists the meanings 1 adult, 2
        // minor, 3 unknown.
        callback.onCallback(user_type, "成年用户 1 未成年用户 2 未知用户 3", null);
    }

    @Override
    protected void createLtOrder(final DefaultCallback callback) {
        // 无需订单流程
        callback.onCallback(10, "无需创建", null);
    }

    @Override
    protected void platformPay(final DefaultCallback callback) {
        // 判断如果不是UI线程切换到UI线程
        if(Thread.currentThread() != Looper.getMainLooper().getThread()){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    platformPay(callback);
                }
            });
            return;
        }
        // 发起支付
        JoyNetSDK.getInstance().pay(getNorvofenInfo());
    }

    @Override
    public void setCommon(Map<String, String> commonMap) {
        // 无需处理
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        JoyNetSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume(Activity activity) {
        JoyNetSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause() {
        JoyNetSDK.getInstance().onPause();
    }

    @Override
    protected void extension(final String action, final String data, final DefaultCallback callback) {
        // 判断如果不是UI线程切换到UI线程
        if(Thread.currentThread() != Looper.getMainLooper().getThread()){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    extension(action, data);
                }
            });
            return;
        }

        // Only these two action names are handled; any other action does nothing.
        if (action.equals("netsdk_change_pwd")) {
            JoyNetSDK.getInstance().changePwd();
        } else if (action.equals("netsdk_del_account")) {
            JoyNetSDK.getInstance().delAccount(callback);
        }
    }

    @Override
    public void onDestroy() {
        JoyNetSDK.getInstance().onDestroy();

        // The SDK is torn down before the adapter's own destroy step.
        super.onDestroy();
    }
}
