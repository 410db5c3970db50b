package com.jalvomex.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes read once at start, in pixels. The video is shown square, so its height is the
 * screen width.
 */
public class AppConfig {
    public static int screenWidth;
    public static int screenHeight;
    public static int videoHeight;

    public static void init(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        videoHeight = screenWidth;
    }
}
