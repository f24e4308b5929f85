/*
 * Declares a channel's ad SDK as a single init call that reports back through a two-way callback
 * instead of a return value.
 */
package com.e4c4.f092.stub;

import android.content.Context;

/**
 * A channel's ad SDK.
 */
public interface AdSDK {
    /**
     * Reports through the callback only; AbstractProcessor passes it straight on, and a caller
     * must not assume it is done when init returns.
     */
    void init(Context context, String appid, String appkey, String appSecret, String mediaId, OnInitCallback callback);

    interface OnInitCallback {
        void onInitSuccess();

        void onInitError();
    }
}
