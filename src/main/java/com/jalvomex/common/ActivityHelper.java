package com.jalvomex.common;

import android.app.Activity;

/**
 * Holds the screen it was made for.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }
}
