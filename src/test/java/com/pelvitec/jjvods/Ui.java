/*
 * Static helpers that the tests import. drawer fires an entry's action as a tap would, then idles,
 * because the work it triggers is posted to the main looper and would otherwise not run before the
 * test checks.
 */
package com.pelvitec.jjvods;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.navigation.NavigationView;
import com.pelvitec.jjvods.view.MainActivity;

import org.robolectric.Robolectric;

/**
 * What the tests do as a person would: start the app, pick a drawer entry, let the main thread run.
 */
public class Ui {

    public static MainActivity start() {
        return Robolectric.setupActivity(MainActivity.class);
    }

    public static void drawer(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.menu_view)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /**
     * Runs every task already due on the paused main looper without moving its clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
