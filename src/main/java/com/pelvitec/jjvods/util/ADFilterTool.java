/*
 * Reads the ad-block string afresh on every call through a new SettingParameter; a tag counts as
 * on when it appears anywhere in that string.
 */
package com.pelvitec.jjvods.util;

import android.content.Context;

import com.pelvitec.jjvods.db.SettingParameter;

public class ADFilterTool {

    /**
     * A tag is on when the stored ad-block string, which MainActivity's handler saves, holds it.
     */
    public static boolean isTagEnable(Context context, String tag) {
        return new SettingParameter().getAdBlock().contains(tag);
    }
}
