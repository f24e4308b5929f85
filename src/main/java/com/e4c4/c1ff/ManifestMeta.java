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
}
