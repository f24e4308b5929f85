/*
 * Copies the activity's display width and height in pixels, and its density, into statics when
 * asked. They stay 0 until initScreenScale runs and are not updated on rotation unless it is
 * called again.
 */
package com.e4c4.f092.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Keeps the screen size and scale of the game's activity.
 */
public class ViewUtils {
    public static int screenWidth;
    public static int screenHeight;
    public static float scale;

    public static void initScreenScale(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        scale = dm.density;
    }
}
