/*
 * Wraps the pay_dialog layout; callers get it from createDialog and then pass one listener.
 * setOnClickListener can find the buttons only because the constructor has already set the content
 * view.
 */
package com.pelvitec.jjvods.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelvitec.jjvods.R;

/**
 * Offers rating the app, the free offer or paying; the listener tells the buttons apart by id.
 */
public class PayDialog extends Dialog {

    private PayDialog(Context context) {
        super(context);
        setContentView(R.layout.pay_dialog);
    }

    public static PayDialog createDialog(Context context) {
        return new PayDialog(context);
    }

    /**
     * Calling this again replaces the listener on all three buttons, and passing null clears them.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        findViewById(R.id.ok_hao_btn).setOnClickListener(listener);
        findViewById(R.id.ok_fuliapp_btn).setOnClickListener(listener);
        findViewById(R.id.ok_pay_btn).setOnClickListener(listener);
    }
}
