/*
 * Holds the Application in a static field from onCreate on, for code without a context; before
 * onCreate getInstance returns null and getAppContext throws.
 */
package com.pelvitec.jjvods;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
