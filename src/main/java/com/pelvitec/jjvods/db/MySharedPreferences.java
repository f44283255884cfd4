/*
 * Persists a few user values and a short search history in a private SharedPreferences file. Every
 * instance reads and writes one static SharedPreferences handle, which the constructor assigns, so
 * an instance must be created before any getter or setter is used. Each setter writes one key and
 * commits synchronously. The search history is kept as one comma-joined string under "edit_key":
 * saveSearchHistory rewrites it and getSearchList parses it back into a list.
 */
package com.pelvitec.jjvods.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelvitec.jjvods.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MySharedPreferences {
    private final String PREFS_NAME = "om.just_exe.linksoft.db.dbs";
    /**
     * Static, so constructing any instance rebinds the handle for all instances; before the first
     * construction it is null.
     */
    private static SharedPreferences dbs;

    public void setIsVip(boolean isVip) {
        SharedPreferences.Editor editor = dbs.edit();
        editor.putBoolean("isvip", isVip);
        editor.commit();
    }

    public boolean getIsVip() {

        return dbs.getBoolean("isvip", false);
    }

    public void setCurrentWeight(float currentWeight) {
        SharedPreferences.Editor editor = dbs.edit();
        editor.putFloat("current_weight", currentWeight);
        editor.commit();
    }

    public float getCurrentWeight() {

        return dbs.getFloat("current_weight", 0);
    }

    public void setFutureWeight(float futureWeight) {
        SharedPreferences.Editor editor = dbs.edit();
        // The setter and the getter below must both use this exact key spelling, or the stored
        // value is lost.
        editor.putFloat("feture_weight", futureWeight);
        editor.commit();
    }

    public float getFutureWeight() {

        return dbs.getFloat("feture_weight", 0);
    }

    public void setHeight(int height) {
        SharedPreferences.Editor editor = dbs.edit();
        editor.putInt("height", height);
        editor.commit();
    }

    public String getEditHistory() {
        return dbs.getString("edit_key", "");
    }

    public void setEditHistory(String editHistory) {

        SharedPreferences.Editor editor = dbs.edit();
        editor.putString("edit_key", editHistory);
        editor.commit();
    }


    /**
     * Reaches the application through MyApplication.getInstance(), so the application must already
     * be created.
     */
    public MySharedPreferences() {
        dbs = MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveSearchHistory(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        String old = getEditHistory();
        // String.split drops trailing empty strings, so "a,b," gives [a, b], while an empty
        // history gives [""] with size 1.
        String[] strings = old.split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(strings));
        if (list.size() > 0) {
            // Removes an earlier copy of the key so it appears only once, at the front. For
            // example, saving "c" to "a,b,c,d,e," gives "c,a,b,d,e,".
            for (int i = 0; i < list.size(); i++) {
                if (key.equals(list.get(i))) {
                    // 如果历史存在此值，就先删除原来的位置
                    list.remove(i);
                    break;
                }
            }
            list.add(0, key);
            // 超过5个删除最后多余的
            if (list.size() > 5) {
                list.remove(list.size() - 1);
            }
            StringBuilder sbuffer = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                // Every entry, the last included, is followed by a comma, and the split in the
                // reader discards the trailing empty piece.
                sbuffer.append(list.get(i) + ",");
            }
            setEditHistory(sbuffer.toString());
        } else {
            setEditHistory(key + ",");
        }
    }

    /**
     * 获取搜索的历史记录
     */
    public List<String> getSearchList() {
        String old = getEditHistory();
        String[] strings = old.split(",");
        List<String> list = new ArrayList<String>(Arrays.asList(strings));
        // An empty stored string splits to a single empty entry, which is cleared so that callers
        // get an empty list.
        if (list.size() == 1) {
            if (list.get(0).equals("")) {
                list.clear();
            }
        }
        return list;
    }
}
