/*
 * Compares each drawing with the stored code; a wrong drawing stays on screen in the wrong state
 * until the next touch clears it.
 */
package com.pelvitec.jjvods.gesture;

import com.pelvitec.jjvods.util.Pref;

/**
 * Asks for the stored gesture: the right one gives RESULT_OK.
 */
public class GestureVerifyActivity extends GestureActivity {

    @Override
    public void onGestureDrawn(String code) {
        if (code.equals(Pref.getString(GESTURE_KEY, this))) {
            setResult(RESULT_OK);
            finish();
        } else {
            gestureView.markWrong();
            hint.setText("手势密码错误，请重试");
        }
    }
}
