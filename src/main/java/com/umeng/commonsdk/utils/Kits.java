/*
 * Reads the app's configuration from manifest meta-data through ManifestMeta, one key per getter,
 * and reads the consent flag from its own shared preferences. It also picks an ad source from an
 * AdOut's list, reports the orientation as 0 or 1, and caches the display density in a static. It
 * ends the app by finishing every activity Jason tracks and then killing the process.
 */
package com.umeng.commonsdk.utils;

import O00o.O00o.AdContent;
import O00o.O00o.AdOut;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Process;

import com.e4c4.c1ff.ManifestMeta;
import com.e4c4.f092.Jason;

import java.util.List;

/**
 * The project's own helpers (despite the package): the manifest settings, the stored privacy
 * consent, the ad-source choice, and killing the app.
 */
public class Kits {
    /** Where GameSDKFactory.onPrivacyAgreed stores the consent. */
    public static final String PREF = "xswl_kits";
    /**
     * This key is set to true once consent is given; until then hasShowPermissionView returns
     * false.
     */
    public static final String KEY_PERMISSION_VIEW = "permission_view_shown";

    /**
     * This stays zero until initDenisty is called with an activity.
     */
    public static float density;

    public static String getPackChannel(Context context) {
        return ManifestMeta.getValue(context, "PACK_CHANNEL");
    }

    public static boolean isADPackage(Context context) {
        // Only the exact string true counts; a missing key or any other spelling means the app is
        // not an ad package.
        return "true".equals(ManifestMeta.getValue(context, "AD_PACKAGE"));
    }

    public static String getPkType(Context context) {
        return ManifestMeta.getValue(context, "PK_TYPE");
    }

    public static String getOpenAppid(Context context) {
        return ManifestMeta.getValue(context, "OPEN_APPID");
    }

    public static String getOpenAppKey(Context context) {
        return ManifestMeta.getValue(context, "OPEN_APPKEY");
    }

    public static String getOpenSecret(Context context) {
        return ManifestMeta.getValue(context, "OPEN_SECRET");
    }

    public static String getOpenMediaId(Context context) {
        return ManifestMeta.getValue(context, "OPEN_MEDIAID");
    }

    public static String getOriginalActivityName(Context context) {
        return ManifestMeta.getValue(context, "ORIGINAL_ACTIVITY");
    }

    public static String getCopyrightOwner(Context context) {
        return ManifestMeta.getValue(context, "COPYRIGHT_OWNER");
    }

    public static String getRegisterNumber(Context context) {
        return ManifestMeta.getValue(context, "REGISTER_NUMBER");
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Whether the player has agreed to the privacy policy.
     */
    public static boolean hasShowPermissionView(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY_PERMISSION_VIEW, false);
    }

    public static void initDenisty(Activity activity) {
        density = activity.getResources().getDisplayMetrics().density;
    }

    public static void killApp(Activity activity) {
        Jason.getInstance().finishAllActivities();
        // The kill comes last: once its own pid is killed, no further code runs in this process.
        Process.killProcess(Process.myPid());
    }

    /**
     * The first source not yet used, or null when all are spent.
     */
    public static AdContent nextAdContent(AdOut out, int type) {
        List<AdContent> ads = out.getAds();
        // The null check sits in the loop condition, so a null list and an all-used list both give
        // null; the type argument plays no part.
        for (int i = 0; ads != null && i < ads.size(); i++) {
            if (!ads.get(i).isUsed()) {
                return ads.get(i);
            }
        }
        return null;
    }

    /**
     * The first source, null only for an empty list.
     */
    public static AdContent decideAdContent(AdOut out, int type) {
        List<AdContent> ads = out.getAds();
        // Unlike nextAdContent, this ignores the used flag, so it can return a source that was
        // already tried.
        return ads == null || ads.isEmpty() ? null : ads.get(0);
    }

    /**
     * 0 in landscape (the horizontal code id), 1 otherwise.
     */
    public static int getScreenOriention(Activity activity) {
        // Square and undefined orientations count as portrait and give 1.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }
}
