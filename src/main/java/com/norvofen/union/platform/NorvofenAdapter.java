package com.norvofen.union.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.extend.util.FAApk;
import com.norvofen.union.extend.util.FADevice;
import com.norvofen.union.extend.util.FAToast;
import com.norvofen.union.extend.util.FJThread;
import com.norvofen.union.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the platform adapters. Norvofen calls the public methods; they chain the steps that each platform
 * implements and hand the results to the game's callback:
 * login = platformLogin, on 10 ltuserLogin, then antiAddictionQuery; pay = createLtOrder, on 10 platformPay.
 * Server steps (ltuserLogin, createLtOrder) run on a pool thread.
 */
public abstract class NorvofenAdapter {
    private Activity mActivity;
    private DefaultCallback mCallback;
    private Map<String, String> mNorvofenInfo = new HashMap<String, String>();
    private String mLtJoyId = "";

    public void onCreate(Activity activity, DefaultCallback callback) {
        mActivity = activity;
        mCallback = callback;
        init(callback);
    }

    protected abstract void init(DefaultCallback callback);

    protected abstract void platformLogin(DefaultCallback callback);

    protected abstract void ltuserLogin(DefaultCallback callback);

    /**
     * Answers the user type: 1 adult, 2 minor, 3 unknown.
     */
    protected abstract void antiAddictionQuery(DefaultCallback callback);

    protected abstract void createLtOrder(DefaultCallback callback);

    protected abstract void platformPay(DefaultCallback callback);

    public abstract void switchAccount();

    /**
     * Default logout: the platform has nothing to close, so the game is told at once.
     */
    protected void logout(DefaultCallback callback) {
        mLtJoyId = "";
        callback.onCallback(40, "退出成功", null);
    }

    /**
     * Default quit: the platform has no exit dialog, so the game shows its own.
     */
    protected void quit(DefaultCallback callback) {
        callback.onCallback(33, "自定义退出", null);
    }

    protected void extension(String action, String data, DefaultCallback callback) {
    }

    public void extension(String action, String data) {
        extension(action, data, mCallback);
    }

    public void showToolbar() {
    }

    public void hideToolbar() {
    }

    public void setCommon(Map<String, String> common) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * A failed step ends the chain and its result goes to the game. On success the game gets the login
     * result, with the anti-addiction user type added to the login JSON as "anti_addiction".
     */
    public void login() {
        if (!FAApk.isUiThread()) {
            // platforms show their login screens, which must be built on the main thread
            FAApk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    login();
                }
            });
            return;
        }
        platformLogin(new DefaultCallback() {
            @Override
            public void onCallback(int code, String msg, JSONObject data) {
                if (code != 10) {
                    mCallback.onCallback(code, msg, data);
                    return;
                }
                FJThread.getCachedPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        ltuserLogin(new DefaultCallback() {
                            @Override
                            public void onCallback(final int code, final String msg, final JSONObject data) {
                                if (code != 10) {
                                    mCallback.onCallback(code, msg, data);
                                    return;
                                }
                                JSONObject content = data == null ? null : data.optJSONObject("content");
                                mLtJoyId = content == null ? "" : content.optString("uid");
                                antiAddictionQuery(new DefaultCallback() {
                                    @Override
                                    public void onCallback(int userType, String typeMsg, JSONObject ignored) {
                                        try {
                                            if (data != null) data.put("anti_addiction", userType);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        mCallback.onCallback(code, msg, data);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    public void logout() {
        logout(mCallback);
    }

    public void quit() {
        quit(mCallback);
    }

    /**
     * Keeps the game's fields (MoneyAmount in fen, ProductName, ProductDescript, RoleName, LtReserve) and adds
     * LtAppId, LtInstantId (device uuid) and LtJoyId (uid of the last login).
     */
    public void pay(Map<String, String> info) {
        mNorvofenInfo = new HashMap<String, String>(info);
        mNorvofenInfo.put("LtAppId", getLtAppId());
        mNorvofenInfo.put("LtInstantId", FADevice.getUUID(getAppContext()));
        mNorvofenInfo.put("LtJoyId", mLtJoyId);
        FJThread.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {
                createLtOrder(new DefaultCallback() {
                    @Override
                    public void onCallback(int code, String msg, JSONObject data) {
                        if (code == 10) {
                            platformPay(mCallback);
                        } else {
                            mCallback.onCallback(code, msg, data);
                        }
                    }
                });
            }
        });
    }

    /**
     * The platform switched the account itself: the game is told, then the login starts again.
     */
    protected void platformAccountSwitch(String msg) {
        mCallback.onCallback(50, msg, null);
        switchAccount();
    }

    protected Activity getActivity() {
        return mActivity;
    }

    protected Context getAppContext() {
        return mActivity.getApplicationContext();
    }

    protected String getLtAppId() {
        return PropertyUtil.getConfig(mActivity, "lt_appid", "");
    }

    protected String getLtChannelId() {
        return PropertyUtil.getConfig(mActivity, "lt_channelid", "");
    }

    protected String getAccessPlatform() {
        return PropertyUtil.getConfig(mActivity, "platform", "");
    }

    protected Map<String, String> getNorvofenInfo() {
        return mNorvofenInfo;
    }

    protected void printToast(String msg) {
        FAToast.show(mActivity, msg, Toast.LENGTH_SHORT);
    }
}
