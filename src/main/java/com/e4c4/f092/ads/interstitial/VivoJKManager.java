/*
 * Keeps one lazily created instance whose maybeRC writes a single log line each time it is called.
 */
package com.e4c4.f092.ads.interstitial;

import android.content.Context;
import android.util.Log;

/**
 * Told when a user closes a vivo banner. Nothing in this code says more of it, so it only logs
 * the call.
 */
public class VivoJKManager {
    private static final String TAG = "VivoJKManager";
    private static VivoJKManager INSTANCE;

    private VivoJKManager() {
    }

    /**
     * Synchronized so two threads cannot create two instances; the context argument is not kept.
     */
    public static synchronized VivoJKManager getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new VivoJKManager();
        }
        return INSTANCE;
    }

    public void maybeRC() {
        Log.e(TAG, "maybeRC(): vivo banner closed by the user");
    }
}
