/*
 * One process-wide instance holds the pages that are waiting. addSuccess or addFail passes the
 * answer to every registered page, in the order the pages were added. Each page removes itself
 * when its view goes away.
 */
package com.pelvitec.jjvods.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the answer to the storage permission request from the activity to the pages waiting
 * for it.
 */
public class PermissionVerifyListenerUtils {

    public interface PermissionVerifyListener {
        void onSuccess();

        void onFail();
    }

    private static PermissionVerifyListenerUtils instance;
    /**
     * A listener added twice is called twice, and one remove drops only one of the entries.
     */
    private final List<PermissionVerifyListener> listeners = new ArrayList<>();

    public static synchronized PermissionVerifyListenerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionVerifyListenerUtils();
        }
        return instance;
    }

    public void addListener(PermissionVerifyListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PermissionVerifyListener listener) {
        listeners.remove(listener);
    }

    public void addSuccess() {
        // Iterates over a copy, so a listener may add or remove itself during the call without a
        // ConcurrentModificationException.
        for (PermissionVerifyListener listener : new ArrayList<>(listeners)) {
            listener.onSuccess();
        }
    }

    public void addFail() {
        for (PermissionVerifyListener listener : new ArrayList<>(listeners)) {
            listener.onFail();
        }
    }
}
