/*
 * Keeps the first drawing in first and compares the next one against it; the grid is cleared after
 * every drawing.
 */
package com.pelvitec.jjvods.gesture;

import com.pelvitec.jjvods.util.Pref;

/**
 * Sets the gesture: a pattern drawn twice alike is stored, and is_pref_setted_key is set.
 */
public class GestureEditActivity extends GestureActivity {

    private String first;

    @Override
    public void onGestureDrawn(String code) {
        gestureView.clear();
        if (first == null) {
            first = code;
            hint.setText("请再次绘制手势密码");
        } else if (first.equals(code)) {
            Pref.putString(GESTURE_KEY, code, this);
            Pref.putBoolean("is_pref_setted_key", true, this);
            setResult(RESULT_OK);
            finish();
        } else {
            // On a mismatch both drawings are discarded, so the next drawing counts as a new
            // first.
            first = null;
            hint.setText("与上一次绘制不一致，请重新绘制");
        }
    }
}
