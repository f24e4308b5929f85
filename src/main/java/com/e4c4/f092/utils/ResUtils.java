/*
 * Reads the static int field called name on the nested class packageName.R$type by reflection. For
 * example, getId("xswl_tips_image", "id", pkg) reads R$id.xswl_tips_image. Any failure, including
 * a missing class or field, is logged and yields 0.
 */
package com.e4c4.f092.utils;

import android.util.Log;

/**
 * Resource ids by name, through the package's generated R class; 0 when there is none.
 */
public class ResUtils {
    public static int getId(String name, String type, String packageName) {
        try {
            return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
        } catch (Throwable e) {
            Log.e("ResUtils", "no resource " + type + "/" + name + " in " + packageName);
            return 0;
        }
    }
}
