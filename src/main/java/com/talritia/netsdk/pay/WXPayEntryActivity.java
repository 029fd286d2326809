/*
 * Receives WeChat pay results. The activity builds an IWXAPI from the static wxAppId, which
 * WeChat.WeChatPay sets before its first request, and hands each launching intent to it so the SDK
 * calls onResp. onResp toasts the outcome and closes the activity after a pay response.
 */
package com.talritia.netsdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.norvofen.union.extend.util.FAToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String TAG = "norvofen";
	/**
	 * Set by WeChat.WeChatPay; if this activity is created before any payment, the API is built
	 * with an empty id.
	 */
	public static String wxAppId = "";
	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, wxAppId);
		api.handleIntent(this.getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Every response type other than success or cancel gets this toast, so a failed pay
		// response shows two toasts.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK && resp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
			FAToast.show(this, "微信支付，支付失败\nerrCode：" + resp.errCode + "errMsg:" + resp.errStr, Toast.LENGTH_SHORT);
		}

		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				FAToast.show(this, "微信支付，支付成功", Toast.LENGTH_SHORT);
			} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				FAToast.show(this, "微信支付，用户取消支付", Toast.LENGTH_SHORT);
			} else {
				FAToast.show(this, "请检查计费服务器端，微信支付参数是否配置", Toast.LENGTH_SHORT);
			}
			// Only pay responses close the activity; other types leave it open.
			finish();
		}
	}
}
