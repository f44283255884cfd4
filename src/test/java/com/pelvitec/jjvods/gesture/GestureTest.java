/*
 * Drives the gesture lock through real touch events. The private-video entry first opens the
 * editor with request code 100; once a pattern is saved, it opens the checker with 200. A pattern
 * is stored only when it is drawn twice the same way in a row.
 */
package com.pelvitec.jjvods.gesture;

import static com.pelvitec.jjvods.Ui.drawer;
import static com.pelvitec.jjvods.Ui.idle;
import static com.pelvitec.jjvods.Ui.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;

import com.pelvitec.jjvods.R;
import com.pelvitec.jjvods.util.Pref;
import com.pelvitec.jjvods.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /** Opens the gesture page that the drawer's 私密视频 starts, checking its request code. */
    private static GestureActivity open(MainActivity main, Class<? extends GestureActivity> page, int requestCode) {
        drawer(main, R.id.menu_simi);
        // getNextStartedActivityForResult takes the recorded start off the queue, so each call to
        // open needs a fresh drawer tap.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(page.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return Robolectric.buildActivity(page, started.intent).setup().get();
    }

    /** Draws through the points given (0 to 8, row by row) with one finger. */
    private static void draw(GestureActivity page, int... points) {
        // The pad is treated as a 3 by 3 grid filling the view's width. Point 5 is column 5 % 3 =
        // 2 and row 5 / 3 = 1, so with a 300-pixel width the touch lands at x = 250, y = 150, the
        // centre of that cell.
        int cell = page.gestureView.getWidth() / 3;
        for (int i = 0; i < points.length; i++) {
            float x = points[i] % 3 * cell + cell / 2f;
            float y = points[i] / 3 * cell + cell / 2f;
            // The first point is a down event and the rest are moves; the up event at 0,0 only
            // ends the stroke.
            page.gestureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        page.gestureView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void setThenVerifyOpensPrivateList() {
        MainActivity main = start();
        GestureActivity edit = open(main, GestureEditActivity.class, 100);
        // The second stroke differs in its last point, so the editor stays open and nothing is
        // stored; the next two matching strokes then set the pattern.
        draw(edit, 0, 1, 2, 5);
        draw(edit, 0, 1, 2, 4);
        assertFalse(edit.isFinishing());
        assertFalse(Pref.getBooleanDefFalse("is_pref_setted_key", edit));
        draw(edit, 0, 1, 2, 5);
        draw(edit, 0, 1, 2, 5);
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(Pref.getBooleanDefFalse("is_pref_setted_key", edit));

        GestureActivity verify = open(main, GestureVerifyActivity.class, 200);
        // Three points do not match the stored pattern, so the checker stays open and shows the
        // error hint.
        draw(verify, 0, 1, 2);
        assertFalse(verify.isFinishing());
        assertEquals("手势密码错误，请重试", verify.hint.getText().toString());
        draw(verify, 0, 1, 2, 5);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The result is not delivered by itself; receiveResult passes it to MainActivity, which
        // then shows the private list.
        shadowOf(main).receiveResult(verify.getIntent(), Activity.RESULT_OK, null);
        idle();
        assertEquals("私密视频", main.getSupportActionBar().getTitle());
    }
}
