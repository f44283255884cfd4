/*
 * Returns the default display's size in pixels as a two-element array, with width at index 0 and
 * height at index 1.
 */
package com.pelvitec.jjvods.gesture.common;

import android.content.Context;
import android.view.WindowManager;

public class AppUtil {

    /**
     * 获取屏幕分辨率
     * @return int[0]:width int[1]:height
     */
    public static int[] getScreenDisplay(Context context){
        int widthAndHeight[] = new int[2];
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        widthAndHeight[0] = width;
        widthAndHeight[1] = height;
        return widthAndHeight;
    }

}
