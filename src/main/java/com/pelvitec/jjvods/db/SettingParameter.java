/*
 * Stores VIP status, a counter, an ad-block string, an expiry string and a search URL in the app's
 * default SharedPreferences. Like MySharedPreferences, every instance shares one static handle
 * that the constructor sets, so construct it before calling any accessor. Both the VIP and free
 * checks first ask ADFilterTool whether either of two tags is enabled.
 */
package com.pelvitec.jjvods.db;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelvitec.jjvods.MyApplication;
import com.pelvitec.jjvods.util.ADFilterTool;

public class SettingParameter {
    private final String PREFS_NAME = "com.bluefly.linksoft.db.dbs";
    private static SharedPreferences dbs;

    public void setIsVip(boolean isVip) {
        SharedPreferences.Editor editor = dbs.edit();
        editor.putBoolean("isvip", isVip);
        editor.commit();
    }

    public boolean getIsVip() {

        // Either enabled tag makes the user VIP whatever value setIsVip stored; only when both are
        // off is the stored flag read, defaulting to false.
        if(ADFilterTool.isTagEnable(MyApplication.getAppContext(),"hw_is_jj_8.9_free_tag")){
            return true;
        }
        if(ADFilterTool.isTagEnable(MyApplication.getAppContext(),"is_hwjjyy_not_init_sdk_tag")){
            return true;
        }
          return dbs.getBoolean("isvip", false);
    }

    /**
     * Uses the same two tag checks as getIsVip but ignores the stored flag, so the result is true
     * only when a tag is enabled.
     */
    public boolean getIsFree() {
        if(ADFilterTool.isTagEnable(MyApplication.getAppContext(),"hw_is_jj_8.9_free_tag")){
            return true;
        }
        if(ADFilterTool.isTagEnable(MyApplication.getAppContext(),"is_hwjjyy_not_init_sdk_tag")){
            return true;
        }

        return false;

    }

    public void setTimes(int times) {
        SharedPreferences.Editor editor = dbs.edit();
        editor.putInt("times", times);
        editor.commit();
    }

    public int getTimes() {

        return dbs.getInt("times", 0);
    }

    public void setAdBlock(String ab) {
        SharedPreferences.Editor editor = dbs.edit();
        editor.putString("adBlock", ab);
        editor.commit();
    }

    public String getAdBlock() {

        return dbs.getString("adBlock", "");
    }

    public void setExpiredate(String ex) {
        SharedPreferences.Editor editor = dbs.edit();
        editor.putString("expiredate", ex);
        editor.commit();
    }

    public String getExpiredate() {

        return dbs.getString("expiredate", "");
    }

    public void setYunBos(String yunbo) {
        SharedPreferences.Editor editor = dbs.edit();
        editor.putString("yunbos", yunbo);
        editor.commit();
    }

    public String getYunBos() {

        // When nothing has been stored, this fixed URL prefix is returned as the default.
        return dbs.getString("yunbos", "https://www..cn/vod/search.html?wd=");
    }

    public SettingParameter() {
        MyApplication.getInstance();
        // Uses the default preferences of the application context, not a file named by PREFS_NAME.
        dbs = PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
        }


}
