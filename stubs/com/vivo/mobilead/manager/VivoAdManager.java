// Stand-in for the vivo ad SDK's VivoAdManager: the real SDK cannot be had here.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {

    /** Error code of this stand-in (not a real vivo code): the config has no media id. */
    private static final int ERROR_NO_MEDIA_ID = 1;

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private VivoAdManager() {
    }

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Succeeds when the config carries a non-empty media id; the answer is posted to the main looper. */
    public void init(Application application, final VAdConfig config, final VInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String mediaId = config == null ? null : config.getMediaId();
                if (mediaId != null && mediaId.length() > 0) {
                    callback.suceess();
                } else {
                    callback.failed(new VivoAdError(ERROR_NO_MEDIA_ID, "media id is empty"));
                }
            }
        });
    }
}
