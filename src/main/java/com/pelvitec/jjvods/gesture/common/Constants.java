/*
 * Integer codes for the three drawing states of a gesture-lock point.
 */
package com.pelvitec.jjvods.gesture.common;

public class Constants {
    // 普通状态
    public static final int POINT_STATE_NORMAL = 0;
    // 选中状态
    public static final int POINT_STATE_SELECTED = 1;
    // 错误状态
    public static final int POINT_STATE_WRONG = 2;
}
