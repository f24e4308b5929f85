// Stand-in for the GDT ad SDK class of this name, used because the real SDK cannot be had here.
package com.qq.e.comm.managers;

import android.content.Context;
import android.text.TextUtils;

public final class GDTAdSdk {

    private static String appId;

    private GDTAdSdk() {
    }

    /**
     * Stores the app id. Throws IllegalArgumentException when it is null or empty.
     */
    public static void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("gdt app id is empty");
        }
        GDTAdSdk.appId = appId;
    }
}
