/*
 * Shows whether VIP is on and starts an AliPay payment at either of the two prices. The payment
 * result comes back on the main thread through handler. The handler turns VIP on only when the
 * payment succeeds, then refreshes the label. spf is the one store this page reads and writes, so
 * showState always shows the last stored flag.
 */
package com.pelvitec.jjvods.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.alipay.AliPayUtils;
import com.pelvitec.jjvods.db.SettingParameter;
import com.pelvitec.jjvods.util.TToast;

import java.util.Map;

/**
 * Shows whether VIP is on and sells it at AliPayUtils' two prices.
 */
public class VipActivity extends BasicActivity {

    private final SettingParameter spf = new SettingParameter();
    private TextView state;

    /**
     * Bound to the main looper so the result posted by AliPayUtils.pay can update views and show
     * toasts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != AliPayUtils.SDK_PAY_FLAG) {
                return;
            }
            Map<?, ?> result = (Map<?, ?>) msg.obj;
            // Only a resultStatus of "9000" counts as paid; any other value leaves the stored flag
            // as it was. setResult lets the page that started this one see RESULT_OK.
            if ("9000".equals(result.get("resultStatus"))) {
                spf.setIsVip(true);
                setResult(RESULT_OK);
                TToast.show(VipActivity.this, "支付成功");
            } else {
                TToast.show(VipActivity.this, "支付失败");
            }
            showState();
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.page);
        ViewGroup page = findViewById(R.id.page);
        state = new TextView(this);
        page.addView(state);
        // One button per price; price is final, so each click listener keeps its own amount.
        // Because a double is concatenated, a price of 10 is labelled "支付 10.0 元".
        for (final double price : new double[]{AliPayUtils.VIP_PRICE, AliPayUtils.VIP_HIGH_PRICE}) {
            Button pay = new Button(this);
            pay.setText("支付 " + price + " 元");
            pay.setOnClickListener(v -> new AliPayUtils(this).pay(this, price, handler));
            page.addView(pay);
        }
        showState();
    }

    private void showState() {
        state.setText(spf.getIsVip() ? "VIP已开通" : "VIP未开通");
    }
}
