/*
 * Registers Jason for activity lifecycle callbacks, then runs MainUtils.initSDK, then the daily
 * ping, all at process start before any activity is created.
 */
package com.e4c4.f092;

import android.app.Application;

import com.e4c4.c1ff.MainUtils;
import com.e4c4.c1ff.PingSender;

/**
 * The game's Application: it starts the SDK.
 */
public class SDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(Jason.getInstance());
        MainUtils.initSDK(this);
        PingSender.pingOncePerDay(this);
    }
}
