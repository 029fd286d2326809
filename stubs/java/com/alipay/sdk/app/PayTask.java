// Stand-in for Alipay's billing SDK (com.alipay.sdk.app.PayTask), which is not served by any registry.
// It never takes money: every order answers unpaid, as a user closing the Alipay screen would.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers "resultStatus={6001}" (user cancelled), or 4000 (order error) for an empty order; never 9000.
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (orderInfo == null || orderInfo.length() == 0) {
            return "resultStatus={4000};memo={订单信息为空};result={}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
