/*
 * Passes the sort dialog's choice through one shared instance to every list that registered; each
 * list removes itself when its view goes away. The loop runs over a copy, so a listener may
 * unregister while it is being told.
 */
package com.pelvitec.jjvods.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a new sort choice from the sort dialog to the lists on screen.
 */
public class SortListenerUtils {

    public interface SortListener {
        /**
         * @param sortMode row of R.array.sort_by: 0 name, 1 size, 2 date
         */
        void onSortChange(int sortMode, boolean sortUp);
    }

    private static SortListenerUtils instance;
    /**
     * Duplicates are kept, so a list registered twice sorts twice.
     */
    private final List<SortListener> listeners = new ArrayList<>();

    public static synchronized SortListenerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SortListenerUtils();
        }
        return instance;
    }

    public void addListener(SortListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SortListener listener) {
        listeners.remove(listener);
    }

    public void addSortChange(int sortMode, boolean sortUp) {
        for (SortListener listener : new ArrayList<>(listeners)) {
            listener.onSortChange(sortMode, sortUp);
        }
    }
}
