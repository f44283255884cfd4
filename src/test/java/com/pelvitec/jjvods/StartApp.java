/*
 * Runs the app under Robolectric as a plain JUnit test, so its output and screenshot can be
 * checked without a device. Native graphics mode lets draw render real pixels into the bitmap.
 */
package com.pelvitec.jjvods;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.navigation.NavigationView;
import com.pelvitec.jjvods.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command of the README: launches MainActivity, prints the toolbar's title and the
 * drawer's visible entries and saves a picture of the window as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("title: " + activity.getSupportActionBar().getTitle());
        Menu menu = ((NavigationView) activity.findViewById(R.id.menu_view)).getMenu();
        // Only visible entries are printed, so entries hidden at start-up, such as VIP, are left
        // out.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                System.out.println("drawer: " + menu.getItem(i).getTitle());
            }
        }
        View window = activity.getWindow().getDecorView();
        // The bitmap takes the size of the decor view after setup; a zero width or height would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, so a target directory must already exist
        // there or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }
}
