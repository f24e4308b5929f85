/*
 * Keeps one lazily made instance that holds the application context and reads each setting from
 * the manifest through ManifestMeta on every call, so nothing is cached. The boolean settings are
 * true only for the exact text "true".
 */
package com.e4c4.f092.utils;

import android.content.Context;

import com.e4c4.c1ff.ManifestMeta;

/**
 * The channel settings of the manifest (see Kits for the rest), read when asked.
 */
public class ChannelConfig {
    private static ChannelConfig INSTANCE;

    private Context context;

    private ChannelConfig() {
    }

    /**
     * Synchronized, so two threads cannot both create the instance.
     */
    public static synchronized ChannelConfig getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ChannelConfig();
        }
        // Replaced on every call with the application context, so the singleton never keeps an
        // activity alive.
        INSTANCE.context = context.getApplicationContext();
        return INSTANCE;
    }

    public String getUmengChannel() {
        // Read on every call rather than cached, so a repeated call costs a new manifest lookup.
        return ManifestMeta.getValue(context, "UMENG_CHANNEL");
    }

    public String getAtmChannel() {
        return ManifestMeta.getValue(context, "ATM_CHANNEL");
    }

    public boolean isAtmStandardPkg() {
        // Compared as exact text: "true" gives true, while "TRUE", "1" or a missing value gives
        // false.
        return "true".equals(ManifestMeta.getValue(context, "ATM_STANDARD_PKG"));
    }

    public boolean isAtmShowFloatView() {
        return "true".equals(ManifestMeta.getValue(context, "ATM_SHOW_FLOAT_VIEW"));
    }

    public boolean isActiveHotSplash() {
        return "true".equals(ManifestMeta.getValue(context, "ACTIVE_HOT_SPLASH"));
    }
}
