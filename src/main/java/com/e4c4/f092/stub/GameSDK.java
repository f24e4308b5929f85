/*
 * Declares what GameSDKFactory forwards to a channel's game SDK: init, login, exit, more games,
 * privacy consent and the activity create, destroy and result events.
 */
package com.e4c4.f092.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * A channel's game SDK: init, login, exit, more games, privacy and the activity events.
 */
public interface GameSDK {
    /**
     * Unlike AdSDK.init, takes no callback, so a caller cannot learn when or whether it worked.
     */
    void init(Context context, String appid, String appkey, String appSecret, String mediaId);

    void login(Activity activity, OnLoginCallback onLoginCallback);

    /**
     * GameSDKFactory.exit passes null as the callback, so an implementation has to accept null
     * here.
     */
    void exit(Activity activity, OnExitCallback onExitCallback);

    void moreGame(Activity activity);

    void onActivityCreate(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onPrivacyAgreed(Activity activity);

    /**
     * Declares no methods, so it carries no result back to the caller.
     */
    interface OnLoginCallback {
    }

    interface OnExitCallback {
    }
}
