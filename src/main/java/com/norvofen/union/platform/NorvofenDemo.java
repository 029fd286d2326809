/*
 * Simulates a platform channel for the Norvofen adapter: platform login and payment appear as
 * Android dialogs, and account verification, order creation and payment recording go to demo HTTP
 * endpoints. A call to init sets the flag that platformLogin checks. The login dialog stores a
 * typed user name, and ltuserLogin then sends it to the login endpoint and keeps the returned user
 * id. createLtOrder needs that id and stores the server's order id, and the pay dialog later posts
 * the user, amount and order id from a worker thread. switchAccount and logout clear the user id,
 * so order creation refuses until ltuserLogin succeeds again.
 */
package com.norvofen.union.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.norvofen.union.common.DefaultCallback;
import com.norvofen.union.extend.util.FAApk;
import com.norvofen.union.extend.util.FADevice;
import com.norvofen.union.extend.util.FJHttp;
import com.norvofen.union.extend.util.FJThread;

import java.util.HashMap;

import org.json.JSONObject;

public class NorvofenDemo extends NorvofenAdapter {
    private static final String NORVOFEN_LOGIN_URL = "http://netuser.example/user/platlogin";
    private static final String NORVOFEN_ORDER_URL = "http://netuser.example/order/allplat";
    private static final String NORVOFEN_CALLBACK_URL = "http://netuser.example/charge_demo/notify";

    /**
     * Set at the start of every platformPay call and read later by the worker thread that posts
     * the payment, so the most recent pay call's callback gets the result.
     */
    private DefaultCallback mPayCallback;
    /**
     * Null means no verified login; createLtOrder refuses to run while it is null, and
     * switchAccount and logout reset it.
     */
    private String mLtUserId = null;
    /**
     * First holds the trimmed name typed in the login dialog, then is replaced by the platform
     * user id returned from the login server; payment sends whichever value is current.
     */
    private String mUserName;
    /**
     * Order id from the order server, sent as lt_orderid when the payment is recorded.
     */
    private String mLtOrderId;
    /**
     * Only init sets this, and platformLogin reports code 11 until it is true.
     */
    private boolean isInitSuccess = false;

    @Override
    protected void init(DefaultCallback callback) {
        isInitSuccess = true;
        callback.onCallback(10,"初始化成功",null);
    }

    @Override
    protected void platformLogin(final DefaultCallback callback) {
        if(!isInitSuccess){
            callback.onCallback(11,"未初始化",null);
            return;
        }
        // Padding is given in dp and converted to pixels, e.g. a density of 2.0 turns 10 dp into
        // 20 px on each side.
        float dp = getActivity().getResources().getDisplayMetrics().density;
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.setPadding((int)(10*dp), (int)(10*dp), (int)(10*dp), (int)(10*dp));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(getActivity());
        textView.setText("用户名：");
        layout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        final EditText edit = new EditText(getActivity());
        edit.setHint("用户名为admin0~admin9");
        layout.addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // With cancel disabled, back or an outside tap cannot close the dialog, so it ends only
        // through one of the two buttons and their callbacks.
        builder.setCancelable(false);
        builder.setTitle("用户登录：");
        builder.setView(layout);
        builder.setPositiveButton("登陆", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // An empty entry still gives a non-null empty string, which passes the null check
                // in ltuserLogin and is sent to the server as is.
                mUserName = edit.getText().toString().trim();
                callback.onCallback(10,"登录成功",null);
            }
        });
        builder.setNegativeButton("取消", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onCallback(12,"登录取消",null);
            }
        });
        builder.show();
    }

    @Override
    protected void ltuserLogin(DefaultCallback callback) {
        // Null here means the confirm button of the login dialog has not run yet.
        if(mUserName == null){
            callback.onCallback(11,"请先登录",null);
            return;
        }

        try {
            JSONObject plat_data = new JSONObject();
            plat_data.put("version", "1");
            plat_data.put("user_name", mUserName);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("app_id", getLtAppId());
            params.put("channel_id", getLtChannelId());
            params.put("uuid", FADevice.getUUID(getAppContext()));
            params.put("plat_type", getAccessPlatform());
            params.put("plat_data", plat_data.toString());
            //提交服务器进行验证
            String result = FJHttp.request(NORVOFEN_LOGIN_URL, params,"post");
            // A reply that is not JSON, or lacks status, content or platform_data, throws and ends
            // in the catch below with code 11.
            JSONObject content = new JSONObject(result);
            if (content.getInt("status") != 1) {
                callback.onCallback(11,"登录失败",null);
            } else {
                // The server's uid becomes the logged-in user id, and platform_uid replaces the
                // typed name for later payment requests.
                mLtUserId = content.getJSONObject("content").getString("uid");
                mUserName = content.getJSONObject("platform_data").getString("platform_uid");
                Log.d("NorvofenAdapter", "平台用户ID: " + mLtUserId);
                Log.d("NorvofenAdapter", "Demo用户ID: " + mUserName);
                // The whole server reply is passed to the caller as the result data.
                callback.onCallback(10,"登录成功",content);
            }
        } catch (Exception e) {
            //登录请求发生异常
            e.printStackTrace();
            callback.onCallback(11,"登录失败，"+"Exception: "+e.getMessage(),null);
        }
    }

    @Override
    protected void antiAddictionQuery(DefaultCallback callback) {
		//目前Demo中不处理防沉迷
        callback.onCallback(3,"未知用户",null);
    }

    @Override
    public void switchAccount() {
        // Cleared before login() so no order can be created with the old account until the new
        // login is verified.
        mLtUserId = null;
        login();
    } 

    @Override
    protected void logout(DefaultCallback callback) {
        // Only the user id is cleared; the user name stays until the next login dialog or server
        // reply overwrites it.
        mLtUserId = null;
        //调用默认的退出流程
        super.logout(callback);
    }

    @Override
    protected void createLtOrder(DefaultCallback callback) {
        if(mLtUserId == null){
            //未登录
            callback.onCallback(11, "请先登录", null);
            return;
        }

        //构造服务器请求参数
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("userid", mLtUserId);
            // App, instance and reserve values come from the info map under the keys LtAppId,
            // LtInstantId and LtReserve.
            params.put("appId", getNorvofenInfo().get("LtAppId"));
            params.put("instantid", getNorvofenInfo().get("LtInstantId"));
            params.put("reserve", getNorvofenInfo().get("LtReserve"));
            JSONObject plat_data = new JSONObject();
            plat_data.put("version", "1");
            params.put("plat_type", getAccessPlatform());
            params.put("plat_data", plat_data.toString());
            //提交服务器，生成订单
            String result = FJHttp.request(NORVOFEN_ORDER_URL, params,"post");
            // getString throws when orderId is missing, which ends in the catch; an empty id
            // instead reaches the else branch below.
            mLtOrderId = new JSONObject(result).getString("orderId");
            Log.d("NorvofenAdapter", "ltUserId: " + mLtUserId);
            Log.d("NorvofenAdapter", "orderId: " + mLtOrderId);
            if(mLtOrderId != null && mLtOrderId.length() > 0){
                //创建成功
                callback.onCallback(10, "订单创建成功", null);
            }else{
                callback.onCallback(11, "订单创建失败, orderid=0", null);
            }
        } catch (Exception e) {
            //请求异常
            callback.onCallback(11, "订单创建失败", null);
            e.printStackTrace();
        }
    }

    @Override
    protected void platformPay(final DefaultCallback callback) {
        // Stored before the thread check, so the callback is saved even when the method re-runs
        // itself on the main thread.
        this.mPayCallback = callback;

        // Dialogs must be built on the UI thread; from any other thread the same call is posted to
        // the main handler and this run returns, so the second run passes this check.
        if (!FAApk.isUiThread()) {
            FAApk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    platformPay(callback);
                }
            });
            return;
        }

        //弹框模拟支付流程
        float dp = getActivity().getResources().getDisplayMetrics().density;
        final LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layout.setPadding((int)(10*dp), (int)(10*dp), (int)(10*dp), (int)(10*dp));
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(getActivity());
        textView.setText("支付金额：");
        layout.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        final EditText edit = new EditText(getActivity());
        edit.setHint("单位：分");
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The amount field starts with the MoneyAmount entry from the info map, in fen as the hint
        // says.
        edit.setText(getNorvofenInfo().get("MoneyAmount"));
        layout.addView(edit, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("确认支付：");
        builder.setView(layout);
        builder.setPositiveButton("支付", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int amount;
                try {
                    // Empty or non-numeric text throws and falls back to 0, e.g. "" gives 0 and
                    // shows the error box, while "600" gives 600 and goes to the server.
                    amount = Integer.parseInt(edit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    //输入为空或不是数字时按金额错误处理
                    amount = 0;
                }
                // Zero or negative amounts only show an error message; the payment request is sent
                // only for positive values.
                if(amount <= 0){
                    //金额错误
                    new AlertDialog.Builder(getActivity()).setMessage("支付金额不正确").setPositiveButton("确定", null).show();
                }else{
                    //通知服务器，由服务器的结果回调
                    requestServer(amount);
                }
            }

            // The request runs on a cached-pool thread, so the result callback fires on that
            // worker thread rather than the UI thread.
            private void requestServer(final int money) {
                FJThread.getCachedPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //发送的参数
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("user_name", mUserName);
                            params.put("lt_userid", mLtUserId);
                            params.put("money", money+"");
                            params.put("lt_orderid", mLtOrderId);
                            // The platform order id is the current time in milliseconds written as
                            // a decimal string.
                            params.put("platform_orderid", System.currentTimeMillis()+"");
                            //提交到Demo的服务器，进行过程记录
                            String data = FJHttp.request(NORVOFEN_CALLBACK_URL, params,"post");
                            JSONObject result = new JSONObject(data);
                            // A status of 1 reports code 20 (paid); any other status, or any
                            // exception below, reports code 21.
                            if (result.getInt("status") != 1) {
                                mPayCallback.onCallback(21,"支付失败",null);
                            } else {
                                mPayCallback.onCallback(20,"支付成功",null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mPayCallback.onCallback(21,"支付失败",null);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton("取消", new OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                callback.onCallback(12,"支付取消",null);
            }
        });
        builder.show();
    }

    @Override
    protected void quit(final DefaultCallback callback) {
        // Same UI-thread hop as platformPay: from a background thread the call is posted to the
        // main handler and returns.
        if (!FAApk.isUiThread()) {
            FAApk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    quit(callback);
                }
            });
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择退出结果：");
        // The list index picks the result code: index 0 to 3 map to codes 30 to 33 in the switch
        // below.
        final String[] items = new String[] { "退出成功", "退出失败", "退出取消", "自定义退出" };
        // The first item starts checked, and a tap on any item acts at once, with no confirm
        // button.
        builder.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 退出成功
                        callback.onCallback(30, "退出成功", null);
                        // Only the success choice finishes the host activity, after the callback
                        // has been told.
                        getActivity().finish();
                        break;
                    case 1: // 退出失败
                        callback.onCallback(31, "退出失败", null);
                        break;
                    case 2: // 退出取消
                        callback.onCallback(32, "退出取消", null);
                        break;
                    case 3: // 自定义退出
                        callback.onCallback(33, "自定义退出", null);
                        break;
                }
                // The dialog closes after every choice, whichever code was sent.
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void showToolbar() {
        // Toolbar show and hide only print a toast in this demo.
        printToast("显示工具条");
    }

    @Override
    public void hideToolbar() {
        printToast("隐藏工具条");
    }
}
