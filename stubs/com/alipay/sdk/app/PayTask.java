/*
 * Stand-in for the Alipay SDK's PayTask: the payment service is not part of this build. payV2
 * logs the order it is given (tag "PayTask") and always answers unpaid.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Ignores isShowPayLoading and returns a fixed result, whereas Alipay's runs the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "no payment service");
        return result;
    }
}
