/*
 * Unchanged JzvdStd subclass that the video list passes to Jzvd.startFullscreenDirectly; both
 * constructors just forward.
 */
package com.pelvitec.jjvods.CustomMedia;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

public class MyJzvdStd extends JzvdStd {

    public MyJzvdStd(Context context) {
        super(context);
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
