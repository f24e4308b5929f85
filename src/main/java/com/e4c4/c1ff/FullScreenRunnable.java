/*
 * Lets MainUtils.applyFullScreenModel run later as a delayed View callback for a given activity.
 */
package com.e4c4.c1ff;

import android.app.Activity;

final class FullScreenRunnable implements Runnable {
    private final Activity activity;

    public FullScreenRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainUtils.applyFullScreenModel(activity);
    }
}
