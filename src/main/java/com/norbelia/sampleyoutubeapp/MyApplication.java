/*
 * Holds one static flag, set by activityResumed and cleared by activityPaused, that any code in
 * the process can read through isActivityVisible.
 */
package com.norbelia.sampleyoutubeapp;

import android.app.Application;

/**
 * Keeps whether the splash screen is visible.
 */
public class MyApplication extends Application {
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
