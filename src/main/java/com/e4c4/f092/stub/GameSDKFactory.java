/*
 * Holds one game SDK and one ad SDK, both made eagerly with the factory, and hands them out only
 * for the "vivo" channel, null for any other. The static helpers look up the pack channel's game
 * SDK each time, log and do nothing when there is none, and otherwise forward the call.
 * onPrivacyAgreed also stores the consent flag in shared preferences before forwarding.
 */
package com.e4c4.f092.stub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.e4c4.f092.games.VivoAdSDK;
import com.e4c4.f092.games.VivoGameSDK;
import com.umeng.commonsdk.utils.Kits;

/**
 * The channel's game and ad SDKs, one each. Its static methods are what MainUtils reaches by
 * reflection; each forwards to the pack channel's game SDK.
 */
public class GameSDKFactory {
    private static final String TAG = "GameSDKFactory";
    /**
     * Made when the class loads, so getInstance never returns null and needs no locking.
     */
    private static GameSDKFactory INSTANCE = new GameSDKFactory();

    /**
     * One instance per SDK, kept for the whole process and returned on every call, so any state
     * they hold is shared.
     */
    private final VivoGameSDK vivoGameSDK = new VivoGameSDK();
    private final VivoAdSDK vivoAdSDK = new VivoAdSDK();

    public static GameSDKFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The channel's game SDK, or null for a channel with none in this code.
     */
    public GameSDK getGameSDK(String channel) {
        // An exact, case-sensitive match: "Vivo" or a null channel both give null, since
        // "vivo".equals(null) is false.
        return "vivo".equals(channel) ? vivoGameSDK : null;
    }

    public AdSDK getAdSDK(String channel) {
        return "vivo".equals(channel) ? vivoAdSDK : null;
    }

    /**
     * Logs and returns null for a channel with none, leaving the null check to each caller.
     */
    private static GameSDK gameSDK(Context context) {
        GameSDK sdk = INSTANCE.getGameSDK(Kits.getPackChannel(context));
        if (sdk == null) {
            Log.e(TAG, "no game sdk for channel: " + Kits.getPackChannel(context));
        }
        return sdk;
    }

    public static void exit(Activity activity) {
        GameSDK sdk = gameSDK(activity);
        if (sdk != null) {
            sdk.exit(activity, null);
        }
    }

    public static void init(Activity activity, String appid, String appSecret) {
        GameSDK sdk = gameSDK(activity);
        if (sdk != null) {
            // The app key and media ID come from the manifest through Kits; only appid and
            // appSecret come from the caller.
            sdk.init(activity, appid, Kits.getOpenAppKey(activity), appSecret, Kits.getOpenMediaId(activity));
        }
    }

    public static void moreGame(Activity activity) {
        GameSDK sdk = gameSDK(activity);
        if (sdk != null) {
            sdk.moreGame(activity);
        }
    }

    /**
     * Stores the consent first (Kits.hasShowPermissionView reads it), then tells the SDK.
     */
    public static void onPrivacyAgreed(Activity activity) {
        // apply updates the in-memory preferences at once and writes disk later, so a later read
        // in this process already sees true.
        activity.getSharedPreferences(Kits.PREF, Context.MODE_PRIVATE).edit()
                .putBoolean(Kits.KEY_PERMISSION_VIEW, true).apply();
        GameSDK sdk = gameSDK(activity);
        if (sdk != null) {
            sdk.onPrivacyAgreed(activity);
        }
    }
}
