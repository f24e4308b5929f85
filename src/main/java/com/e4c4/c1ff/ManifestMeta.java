package com.e4c4.c1ff;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class ManifestMeta {
    private ManifestMeta() {
    }

    /**
     * 从 AndroidManifest 的 <application> 读取 meta-data
     */
    public static String getString(Context ctx, String key) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // Returns null when meta-data is absent, the key is missing, the value is not a
            // String, or the lookup throws.
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData == null) return null;
            return ai.metaData.getString(key);   // 返回 String 类型
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Like getString, but a value that aapt stored as a number or boolean comes back as its text.
     */
    public static String getValue(Context ctx, String key) {
        try {
            PackageManager pm = ctx.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object value = ai.metaData == null ? null : ai.metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
