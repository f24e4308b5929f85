/*
 * Returns one ID per device without needing READ_PHONE_STATE: ANDROID_ID, lowercased, if it passes
 * a length and exact-match check, otherwise a random UUID saved in private preferences and reused
 * on later calls.
 */
package com.e4c4.c1ff;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.Locale;
import java.util.UUID;

public final class DeviceIdUtil {

    private static final String PREF = "ua_device_prefs";
    private static final String KEY_FALLBACK = "fallback_uuid";
    private static final String BAD_ID = "9774d56d682e549c";

    private DeviceIdUtil() {
    }

    /**
     * 稳定的设备ID（不需要 READ_PHONE_STATE）
     */
    public static String getOrCreateStableDeviceId(Context ctx) {
        // Null becomes "" so trim and lowercase cannot throw, and lowercasing under Locale.US
        // keeps the BAD_ID comparison the same in every device locale.
        String aid = nullSafe(
                Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID)
        ).trim().toLowerCase(Locale.US);

        if (isValidAndroidId(aid)) {
            return aid; // 可直接用 ANDROID_ID
        }
        // fallback：持久化随机 UUID
        SharedPreferences sp = ctx.getSharedPreferences(PREF, Context.MODE_PRIVATE);
        String cached = sp.getString(KEY_FALLBACK, null);
        // A cached value shorter than 8 characters counts as absent and is replaced.
        if (cached != null && cached.length() >= 8) return cached;

        String uuid = UUID.randomUUID().toString(); // 稳定持久化
        // apply() writes in the background, so the UUID is returned before it reaches disk.
        sp.edit().putString(KEY_FALLBACK, uuid).apply();
        return uuid;
    }

    private static boolean isValidAndroidId(String aid) {
        // The empty string that nullSafe produces for a missing ID fails here on length.
        if (aid == null || aid.length() < 8) return false;
        // 排除已知的无效 ANDROID_ID
        return !BAD_ID.equals(aid);
    }

    private static String nullSafe(String s) {
        return s == null ? "" : s;
    }
}
