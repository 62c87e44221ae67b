/*
 * Stores itself in a static field at onCreate, so static helpers such as WallpaperHelper can reach
 * app services without a context being passed in.
 */
package com.mivorio.dev678369.app870489;

import android.app.Application;

/**
 * The app's Application; keeps the running instance for code that has no context of its own.
 */
public class MivorioApplication
        extends Application {

    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Null until onCreate has run.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }
}
