/*
 * Assembles the parameters of an app payment order, then turns them into the parts of the order
 * string. buildOrderParam gives the sorted, URL-encoded key=value list. getSign signs the same
 * sorted list without encoding and returns the result as a sign= pair. The same map must be passed
 * to both calls so the signed text matches the parameters sent.
 */
package com.pelvitec.jjvods.alipay;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.pelvitec.jjvods.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds and signs the order string of an app payment.
 */
public class OrderInfoUtil2_0 {

    /**
     * One now feeds both out_trade_no (17 digits, year down to milliseconds) and timestamp, so the
     * two agree.
     */
    public static Map<String, String> buildOrderParamMap(Context context, String appId, boolean rsa2, double price) {
        Date now = new Date();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        // biz_content is JSON built by concatenation; the price goes in through Double.toString,
        // so 9.9 stays 9.9 and 10 becomes 10.0.
        params.put("biz_content", "{\"total_amount\":\"" + price + "\",\"subject\":\""
                + context.getString(R.string.app_name) + " VIP\",\"out_trade_no\":\""
                + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(now) + "\"}");
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
        params.put("version", "1.0");
        return params;
    }

    /**
     * key=value pairs joined by &, in key order; encode picks URL-encoded values.
     */
    private static String join(Map<String, String> params, boolean encode) {
        List<String> pairs = new ArrayList<>();
        // TreeMap orders keys by String.compareTo, giving app_id, biz_content, charset, method,
        // sign_type, timestamp, version.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            pairs.add(entry.getKey() + "=" + (encode ? encode(entry.getValue()) : entry.getValue()));
        }
        return TextUtils.join("&", pairs);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }

    public static String buildOrderParam(Map<String, String> params) {
        return join(params, true);
    }

    /**
     * "sign=" and the URL-encoded signature of the sorted key=value string, made with the PKCS8
     * private key in Base64 (SHA256withRSA for RSA2, else SHA1withRSA). A key that can't sign
     * leaves the signature empty.
     */
    public static String getSign(Map<String, String> params, String privateKey, boolean rsa2) {
        String sign = "";
        try {
            Signature signature = Signature.getInstance(rsa2 ? "SHA256withRSA" : "SHA1withRSA");
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                    new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            signature.update(join(params, false).getBytes("UTF-8"));
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Base64 output can hold +, / and =, hence the URL encoding before the value is sent.
        return "sign=" + encode(sign);
    }
}
