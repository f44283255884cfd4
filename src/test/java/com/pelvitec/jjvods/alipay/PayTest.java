/*
 * Checks the AliPay path end to end without a real payment. It also checks separately that an
 * order signature verifies with the matching RSA public key.
 */
package com.pelvitec.jjvods.alipay;

import static com.pelvitec.jjvods.Ui.drawer;
import static com.pelvitec.jjvods.Ui.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.db.SettingParameter;
import com.pelvitec.jjvods.view.MainActivity;
import com.pelvitec.jjvods.view.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Test
    public void unpaidOrderLeavesVipOff() throws Exception {
        MainActivity main = start();
        drawer(main, R.id.menu_vip);
        // The VIP page is built from the intent the drawer entry started, so it gets the same
        // extras as a real launch.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((ViewGroup) vip.findViewById(R.id.page)).getChildAt(2).performClick();
        // The result arrives asynchronously. The loop polls up to 200 times, about two seconds,
        // sleeping and then draining the main looper so the handler's toast can appear.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(new SettingParameter().getIsVip());
        // The first "PayTask" log line holds the URL-encoded order. Decoding it lets the checks
        // see the app id, the quoted total_amount of VIP_PRICE and the appended sign. The
        // total_amount check also shows that child 2 is the VIP_PRICE button.
        String order = URLDecoder.decode(ShadowLog.getLogsForTag("PayTask").get(0).msg, "UTF-8");
        assertTrue(order, order.startsWith("app_id=" + AliPayUtils.PAY_APP_ID_JIANXIA + "&"));
        assertTrue(order, order.contains("\"total_amount\":\"" + AliPayUtils.VIP_PRICE + "\""));
        assertTrue(order, order.contains("&sign="));
    }

    @Test
    public void signVerifiesWithPublicKey() throws Exception {
        // A fresh 1024-bit key pair is made on each run, so nothing depends on a stored key.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "x y");
        // Keys are sorted and joined raw, so {b=2, a="x y"} is signed as "a=x y&b=2", with the
        // space left unencoded in the signed text.
        String sign = OrderInfoUtil2_0.getSign(params,
                Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT), true);
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(pair.getPublic());
        signature.update("a=x y&b=2".getBytes("UTF-8"));
        // substring(5) drops the leading "sign=". The value is then URL-decoded and Base64-decoded
        // before verification, so passing true must select SHA256withRSA.
        assertTrue(signature.verify(Base64.decode(URLDecoder.decode(sign.substring(5), "UTF-8"), Base64.DEFAULT)));
    }
}
