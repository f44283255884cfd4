/*
 * Draws nine point images on a square view whose side is the screen width, with lines linking the
 * points in the order they were touched. onTouchEvent adds each unselected point the finger
 * crosses to code and states. When the finger lifts, the code goes to the listener, and the next
 * touch-down clears everything. markWrong recolours the selected points, so onDraw paints them and
 * the lines leading into them as wrong.
 */
package com.pelvitec.jjvods.gesture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.gesture.common.AppUtil;
import com.pelvitec.jjvods.gesture.common.Constants;

import java.util.Arrays;

/**
 * The 3x3 grid a pattern is drawn on, as wide as the screen. A finished drawing reaches the
 * listener as the numbers (0 to 8, row by row) of the points it crossed, in order.
 */
public class GestureView extends View {

    public interface OnGestureListener {
        void onGestureDrawn(String code);
    }

    /**
     * states[i] holds a Constants point state and also indexes bitmaps, so those constants must
     * lie in 0..2.
     */
    private final int[] states = new int[9];
    /**
     * Digits of the points crossed, in order; each digit is also a states index, and a point
     * appears at most once.
     */
    private final StringBuilder code = new StringBuilder();
    private final Bitmap[] bitmaps = new Bitmap[3];
    private final Paint linePaint = new Paint();
    /**
     * Screen width from AppUtil, used for both width and height whatever the parent's measure
     * specs say.
     */
    private final int side;
    private OnGestureListener listener;

    public GestureView(Context context) {
        super(context);
        side = AppUtil.getScreenDisplay(context)[0];
        bitmaps[Constants.POINT_STATE_NORMAL] = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_node_normal);
        bitmaps[Constants.POINT_STATE_SELECTED] = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_node_pressed);
        bitmaps[Constants.POINT_STATE_WRONG] = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_node_wrong);
        // The line width scales with the screen: a 1080-pixel width gives 18-pixel lines.
        linePaint.setStrokeWidth(side / 60f);
    }

    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Point i's square, half a cell wide in the middle of its cell.
     */
    private Rect point(int i) {
        // Example with side 900: cell is 300, and point 4, the centre one, spans 375 to 525 on
        // both axes.
        int cell = side / 3;
        int left = i % 3 * cell + cell / 4;
        int top = i / 3 * cell + cell / 4;
        return new Rect(left, top, left + cell / 2, top + cell / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are drawn before the points so the images sit on top; a segment turns red when the
        // point it ends at is marked wrong.
        for (int i = 1; i < code.length(); i++) {
            Rect from = point(code.charAt(i - 1) - '0');
            Rect to = point(code.charAt(i) - '0');
            linePaint.setColor(states[code.charAt(i) - '0'] == Constants.POINT_STATE_WRONG ? Color.RED : Color.BLUE);
            canvas.drawLine(from.centerX(), from.centerY(), to.centerX(), to.centerY(), linePaint);
        }
        for (int i = 0; i < 9; i++) {
            canvas.drawBitmap(bitmaps[states[i]], null, point(i), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_DOWN clears the grid and then falls through to the hit test, so the point under
        // the first touch is selected too.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clear();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A touch that crosses no point reports nothing.
            if (code.length() > 0 && listener != null) {
                listener.onGestureDrawn(code.toString());
            }
            return true;
        }
        for (int i = 0; i < 9; i++) {
            // Only NORMAL points can be picked, so revisiting a point adds nothing; the hit area
            // is the point's own square, not its whole cell.
            if (states[i] == Constants.POINT_STATE_NORMAL && point(i).contains((int) event.getX(), (int) event.getY())) {
                states[i] = Constants.POINT_STATE_SELECTED;
                code.append(i);
                invalidate();
            }
        }
        return true;
    }

    public void clear() {
        Arrays.fill(states, Constants.POINT_STATE_NORMAL);
        code.setLength(0);
        invalidate();
    }

    /**
     * Shows the drawn points as wrong, until the next drawing starts.
     */
    public void markWrong() {
        for (int i = 0; i < 9; i++) {
            if (states[i] == Constants.POINT_STATE_SELECTED) {
                states[i] = Constants.POINT_STATE_WRONG;
            }
        }
        invalidate();
    }
}
