/*
 * Stores the last activity passed to setAct in a static field, replacing any earlier one.
 */
package com.e4c4.ac8b;

import android.app.Activity;

/**
 * Keeps the game's current activity.
 */
public class HBManager {
    private static Activity activity;

    public static void setAct(Activity act) {
        activity = act;
    }
}
