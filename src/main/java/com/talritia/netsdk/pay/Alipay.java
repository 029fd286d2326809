/*
 * Starts an Alipay payment. On a pooled background thread it posts the caller's pay info to an
 * order URL, reads content and sign from the plat_data object of the JSON reply, builds the order
 * string and passes it to the SDK's PayTask. The blocking pay call returns a result string, which
 * is posted to the main thread and delivered as a message to a handler that parses it with
 * AlipayResult and toasts success or failure. Any exception along the way, from the HTTP call to
 * the JSON parsing, ends in one failure toast.
 */
package com.talritia.netsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.norvofen.union.extend.util.FAApk;
import com.norvofen.union.extend.util.FAToast;
import com.norvofen.union.extend.util.FJHttp;
import com.norvofen.union.extend.util.FJThread;

import java.util.HashMap;

import org.json.JSONObject;

public class Alipay {
	// 支付包支付的活动标记
	private static final int SDK_PAY_FLAG = 1;
	// log 标签 值
	private static final String TAG = "Norvofen";

	// 支付宝支付接口
	public static void Pay(final Activity activity, final String orderUrl, final HashMap<String, String> mPayInfo) {
		// Runs off the calling thread because both the HTTP request and PayTask.pay block until
		// they finish.
		FJThread.getCachedPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> request = new HashMap<String, String>();
					// ver picks the order-string format below; a missing alipayVer leaves it null,
					// so the equals check throws and the catch shows the failure toast.
					String ver = mPayInfo.get("alipayVer");
					// 调用后台获取订单数据
					request.put("AppPackageName", activity.getApplicationInfo().packageName);
					request.put("userid", mPayInfo.get("LtJoyId"));
					request.put("appId", mPayInfo.get("LtAppId")); // 游戏appid
					request.put("instantid", mPayInfo.get("LtInstantId")); // 乐推网设备号
					request.put("reserve", mPayInfo.get("LtReserve"));
					request.put("plat_type", "alipay"); // 支付渠道
					request.put("plat_version", ver); // 支付渠道版本
					request.put("money", mPayInfo.get("MoneyAmount"));
					request.put("product_name", mPayInfo.get("ProductName"));
					request.put("product_descript", mPayInfo.get("ProductDescript"));

					// The reply must be a JSON object whose plat_data holds content and sign
					// strings; getJSONObject and getString throw if any is absent, while orderId
					// is only logged and may be missing.
					String rdata = FJHttp.request(orderUrl, request, "post");
					Log.e(TAG, "createLtOrder() ->> request:" + request.toString());
					Log.e(TAG, "createLtOrder() ->> rdata:" + rdata);
					Log.e(TAG, "创建订单请求 ->> " + orderUrl + "?" + FJHttp.praseMap(request, "UTF-8"));

					// 解析后台返回数据
					JSONObject jo = new JSONObject(rdata);
					Log.d(TAG, "LtOrderId:" + jo.optString("orderId", ""));
					JSONObject json = jo.getJSONObject("plat_data");
					String info = json.getString("content"); // 支付参数
					String sign = json.getString("sign"); // 支付验证参数

					String payInfoFinal = null;
					// Version "2" appends the sign and a fixed RSA sign_type, each quoted; content
					// a=1 with sign XYZ becomes a=1&sign="XYZ"&sign_type="RSA". Any other version
					// sends content unchanged.
					if (ver.equals("2")) {
						payInfoFinal = info + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";
					} else {
						payInfoFinal = info; // 老版本没有二次签名
					}
					Log.e(TAG, "调用支付包接口支付参数: " + payInfoFinal);

					PayTask alipay = new PayTask(activity);
					final String payInfo = payInfoFinal;
					Log.e(TAG, "调用支付包接口支付参数: " + payInfo);
					final String result = alipay.pay(payInfo, true);
					// Hops to the main thread because the Handler built in getHandler takes the
					// looper of the thread that creates it.
					FAApk.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							getHandler(activity).sendMessage(msg);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Errors from the request, the parsing or the payment all land here, and the
					// exception text goes into the toast.
					FAToast.show(activity, "支付宝支付创建订单失败\r\n" + e.toString(), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	// 获取支付宝Handler
	private static Handler getHandler(final Context context) {
		// The no-argument Handler constructor binds h to the current thread's looper, so this must
		// be called on a thread that has one.
		Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG: {
					// msg.obj is the raw string from PayTask.pay, so the cast holds only for
					// SDK_PAY_FLAG messages.
					AlipayResult alipayResult = new AlipayResult((String) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultInfo = alipayResult.getResultStatus();
					Log.d(TAG, alipayResult.toString());
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultInfo, "9000")) {
						FAToast.show(context, "支付宝，支付成功", Toast.LENGTH_SHORT);
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						FAToast.show(context, "支付宝，支付失败\n" + alipayResult.toString(), Toast.LENGTH_SHORT);
					}
					break;
				}
				default:
					break;
				}
			};
		};
		return h;
	}
}
