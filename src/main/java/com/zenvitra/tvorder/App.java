/*
 * Application subclass that stores itself in a static field in onCreate. This gives ToastUtil and
 * UserManage a context without one being passed.
 */
package com.zenvitra.tvorder;

import android.app.Application;

public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * null until onCreate has run.
     */
    public static App getInstance() {
        return instance;
    }
}
