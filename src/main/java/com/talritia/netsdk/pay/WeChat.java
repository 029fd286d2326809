/*
 * Starts a WeChat payment. On a pooled background thread it posts pay info to an order URL, copies
 * the prepay fields from plat_data in the JSON reply into a PayReq, and hands it to WeChatPay on
 * the UI thread. WeChatPay builds one shared IWXAPI from the first reply's appid, stores that id
 * in WXPayEntryActivity.wxAppId for the result activity, and sends the request. The result then
 * arrives in WXPayEntryActivity.onResp.
 */
package com.talritia.netsdk.pay;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.norvofen.union.extend.util.FAToast;
import com.norvofen.union.extend.util.FJHttp;
import com.norvofen.union.extend.util.FJThread;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONObject;

public class WeChat {
	// log 标签 值
	private static final String TAG = "Norvofen";

	/**
	 * Built on the first payment and reused after it, so a later reply with a different appid
	 * still goes through the API created with the first one.
	 */
	private static IWXAPI api;

	// 微信支付
	public static void Pay(final Activity activity, final String orderUrl, final HashMap<String, String> mPayInfo) {
		FJThread.getCachedPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					HashMap<String, String> request = new HashMap<String, String>();
					// 调用后台获取订单数据
					request.put("AppPackageName", activity.getApplicationInfo().packageName);
					request.put("userid", mPayInfo.get("LtJoyId"));
					request.put("appId", mPayInfo.get("LtAppId")); // 游戏appid
					request.put("instantid", mPayInfo.get("LtInstantId")); // 乐推网设备号
					request.put("reserve", mPayInfo.get("LtReserve"));
					request.put("plat_type", "weichat"); // 支付渠道
					// Unlike the Alipay path, the version is fixed here rather than read from
					// mPayInfo.
					request.put("plat_version", "2"); // 支付渠道版本,二次签名
					request.put("money", mPayInfo.get("MoneyAmount"));
					request.put("product_name", mPayInfo.get("ProductName"));
					request.put("product_descript", mPayInfo.get("ProductDescript"));

					String rdata = FJHttp.request(orderUrl, request, "post");
					Log.d(TAG, "createLtOrder() ->> request:" + request.toString());
					Log.d(TAG, "createLtOrder() ->> rdata:" + rdata);
					Log.d(TAG, "创建订单请求 ->> " + orderUrl + "?" + FJHttp.praseMap(request, "UTF-8"));

					// 解析后台返回数据
					JSONObject jo = new JSONObject(rdata);
					String orderId = jo.optString("orderId", "");
					Log.d(TAG, "LtOrderId:" + orderId);
					// Each PayReq field below uses getString, so any missing key throws and the
					// catch shows the failure toast; only orderId falls back to empty.
					JSONObject json = jo.getJSONObject("plat_data");

					final PayReq req = new PayReq();
					req.appId = json.getString("appid");
					req.partnerId = json.getString("partnerid");
					req.prepayId = json.getString("prepayid");
					req.nonceStr = json.getString("noncestr");
					req.timeStamp = json.getString("timestamp");
					req.packageValue = json.getString("package");
					req.sign = json.getString("sign");
					// 乐推平台回调需要的透传参数appid_orderid
					req.extData = req.appId + "_" + orderId;

					WeChatPay(activity, req);
				} catch (Exception e) {
					e.printStackTrace();
					FAToast.show(activity, "微信支付创建订单失败\r\n" + e.toString(), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	// 微信支付接口
	private static void WeChatPay(final Activity mActivity, final PayReq req) {
		// 支付结果回调到WXPayEntryActivity的onResp
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the first call sets wxAppId and creates api; running on the UI thread keeps
				// calls from overlapping.
				if (api == null) {
					WXPayEntryActivity.wxAppId = req.appId;
					api = WXAPIFactory.createWXAPI(mActivity, req.appId);
				}
				try {
					// A missing WeChat app only triggers a toast and the request is still sent
					// below; any throwable from the check is printed and ignored.
					if (!api.isWXAppInstalled()) {
						Toast.makeText(mActivity, "请先安装微信应用", Toast.LENGTH_SHORT).show();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				Log.d(TAG, "正常调起支付");
				api.sendReq(req);
			}
		});
	}
}
