/*
 * Builds a signed Alipay order for a given price and runs the payment off the main thread,
 * reporting the outcome to a Handler supplied by the caller. pay asks getPayAppID and
 * getRSA2Private for the app ID and signing key, both chosen by the same ordered tag checks. It
 * passes them to OrderInfoUtil2_0 to build and sign the order parameters. It then starts a thread
 * that calls PayTask.payV2 and posts the result map as a message whose what is SDK_PAY_FLAG.
 */
package com.pelvitec.jjvods.alipay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.pelvitec.jjvods.MyApplication;
import com.pelvitec.jjvods.util.ADFilterTool;

import java.util.Map;

public class AliPayUtils {

    public static final String PAY_APP_ID_JIANXIA = "YOUR_ALIPAY_APP_ID_A";
    public static final String PAY_APP_ID_QIMENG = "YOUR_ALIPAY_APP_ID_A";
    public static final String PAY_APP_ID_LANDENG = "YOUR_ALIPAY_APP_ID_B";

    public static final String RSA2_PRIVATE_JIANXIA = "YOUR_RSA2_PRIVATE_KEY";

    public static final String RSA2_PRIVATE_QIMENG = "YOUR_RSA2_PRIVATE_KEY";

    public static final String RSA2_PRIVATE_LANDENG = "YOUR_RSA2_PRIVATE_KEY";

    public static final double VIP_HIGH_PRICE = 29.92;//高价格
    public static final double VIP_PRICE = 9.92;//低价格
    /**
     * RSA私钥，私钥分PKCS1与PKCS8格式两类，主流语言RSA库所支持的私钥存储格式不同。
     * 其中，Java语言所支持的私钥存储格式为PKCS8格式
     */
    public static final String RSA_PRIVATE = "";



    /**
     * Value of Message.what on every message sent by pay, so the receiving Handler can tell a
     * payment result apart from its other messages.
     */
    public static final int SDK_PAY_FLAG = 1;
    public Activity activity;

    public AliPayUtils(Activity activity) {
        this.activity = activity;
    }

    public void pay(final Activity context, final double price, final Handler mHandler) {

        // The signing mode follows the selected key: a non-empty key turns rsa2 on, and the same
        // flag goes to both order building and signing so the two agree.
        final boolean rsa2 = (getRSA2Private().length() > 0);
        Map<String, String> params = OrderInfoUtil2_0.buildOrderParamMap(context, getPayAppID(),rsa2,price);

        // The order string is the encoded parameters, then an ampersand, then the signature field;
        // the key is looked up again here, so the tags must give the same answer as above.
        final String orderInfo = OrderInfoUtil2_0.buildOrderParam(params) + "&" + OrderInfoUtil2_0.getSign(params, getRSA2Private(), rsa2);

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 waits until the payment flow ends, which is why it runs on its own thread
                // rather than the caller's.
                PayTask alipay = new PayTask(context);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Bundle bundle = new Bundle();
                // Price is stored in its Java string form, so 9.92 becomes "9.92", for the handler
                // to read back with getString("price").
                bundle.putString("price",price+"");

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                msg.setData(bundle);//消息里附带支付金额
                // The Handler delivers this on its own looper's thread, so a handler created on
                // the main thread can safely touch the UI.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 获取支付的appid
     * @return
     */
    private String getPayAppID() {

        // Tags are checked in a fixed order, so when several are enabled the first match wins;
        // with none enabled the JIANXIA ID is returned.
        MyApplication.getInstance();
        if (ADFilterTool.isTagEnable(MyApplication.getAppContext(), "is_change_jianxia")){
            return PAY_APP_ID_JIANXIA;
        }

        MyApplication.getInstance();
        if (ADFilterTool.isTagEnable(MyApplication.getAppContext(), "is_mi_change_qimeng")){
            return PAY_APP_ID_QIMENG;
        }

        MyApplication.getInstance();
        if (ADFilterTool.isTagEnable(MyApplication.getAppContext(), "is_change_landeng")){
            return PAY_APP_ID_LANDENG;
        }

        return PAY_APP_ID_JIANXIA;
    }

    /**
     * 获取私钥
     * @return
     */
    private String getRSA2Private() {
        // Mirrors the tag order of getPayAppID, so the first enabled tag picks the key; with none
        // enabled, RSA2_PRIVATE_QIMENG is returned.
        MyApplication.getInstance();
        if (ADFilterTool.isTagEnable(MyApplication.getAppContext(), "is_change_jianxia")){
            return RSA2_PRIVATE_JIANXIA;
        }

        MyApplication.getInstance();
        if (ADFilterTool.isTagEnable(MyApplication.getAppContext(), "is_mi_change_qimeng")){
            return RSA2_PRIVATE_QIMENG;
        }

        MyApplication.getInstance();
        if (ADFilterTool.isTagEnable(MyApplication.getAppContext(), "is_change_landeng")){
            return RSA2_PRIVATE_LANDENG;
        }

        return RSA2_PRIVATE_QIMENG;
    }




}
