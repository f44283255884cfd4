/*
 * Writes debug messages to logcat under the single tag jjvods.
 */
package com.pelvitec.jjvods.util;

import android.util.Log;

public class TagUtil {

    public static void TagDebug(String msg) {
        Log.d("jjvods", msg);
    }
}
