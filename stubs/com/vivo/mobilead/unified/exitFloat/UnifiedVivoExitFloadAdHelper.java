// Stand-in for the vivo ad SDK's UnifiedVivoExitFloadAdHelper: the real SDK cannot be had here.
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Nothing ever loads an exit-float ad here, so there is never one to show. */
public class UnifiedVivoExitFloadAdHelper {

    /** Error code of this stand-in (not a real vivo code): no exit-float ad has been loaded. */
    private static final int ERROR_NO_AD = 3;

    private UnifiedVivoExitFloadAdHelper() {
    }

    public static boolean hasAd() {
        return false;
    }

    public static void showAd(Activity activity, final UnifiedVivoExitFloatExtraAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailed(new VivoAdError(ERROR_NO_AD, "no exit float ad loaded"));
                }
            }
        });
    }
}
