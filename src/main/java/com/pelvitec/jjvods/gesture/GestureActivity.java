/*
 * Shared base for the gesture pages. initViews runs from BasicActivity.onCreate and fills the page
 * layout with a hint and a GestureView that reports to this activity. Each subclass decides in
 * onGestureDrawn what a finished drawing means.
 */
package com.pelvitec.jjvods.gesture;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.gesture.widget.GestureView;
import com.pelvitec.jjvods.view.BasicActivity;

/**
 * A page with a hint above the pattern grid. The stored pattern is the Pref "gesture_key".
 */
abstract class GestureActivity extends BasicActivity implements GestureView.OnGestureListener {

    static final String GESTURE_KEY = "gesture_key";

    protected TextView hint;
    protected GestureView gestureView;

    @Override
    protected void initViews() {
        setContentView(R.layout.page);
        ViewGroup page = findViewById(R.id.page);
        hint = new TextView(this);
        hint.setText("请绘制手势密码");
        page.addView(hint);
        gestureView = new GestureView(this);
        gestureView.setOnGestureListener(this);
        page.addView(gestureView);
    }
}
