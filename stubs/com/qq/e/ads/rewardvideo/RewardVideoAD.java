// Stand-in for the GDT ad SDK class of this name, used because the real SDK cannot be had here.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Placeholder reward video. Nothing is drawn: showAD() "plays" the video at once by posting the
 * show, expose, complete, reward and close callbacks in that order.
 */
public class RewardVideoAD {

    private static final int NO_AD_CODE = 4001;
    private static final int NOT_LOADED_CODE = 4002;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String codeId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    /**
     * The placeholder plays no sound, so volumeOn is ignored.
     */
    public RewardVideoAD(Context context, String codeId, RewardVideoADListener listener,
                         boolean volumeOn) {
        this.codeId = codeId;
        this.listener = listener;
    }

    /**
     * No video is downloaded, so onVideoCached follows onADLoad at once, while the real SDK calls
     * it only after the video is cached.
     */
    public void loadAD() {
        if (TextUtils.isEmpty(codeId)) {
            post(new Step(Step.ERROR, new AdError(NO_AD_CODE, "no ad: code id is empty")));
            return;
        }
        loaded = true;
        post(new Step(Step.LOAD, null));
        post(new Step(Step.CACHED, null));
    }

    /**
     * The activity is ignored and no video page opens, unlike the real SDK, which plays the video
     * full screen from it.
     */
    public void showAD(Activity activity) {
        if (!loaded) {
            post(new Step(Step.ERROR, new AdError(NOT_LOADED_CODE, "ad not loaded")));
            return;
        }
        for (int step = Step.SHOW; step <= Step.CLOSE; step++) {
            post(new Step(step, null));
        }
    }

    private void post(Step step) {
        mainHandler.post(step);
    }

    /**
     * One posted listener callback.
     */
    private final class Step implements Runnable {
        static final int LOAD = 0;
        static final int CACHED = 1;
        static final int SHOW = 2;
        static final int EXPOSE = 3;
        static final int COMPLETE = 4;
        static final int REWARD = 5;
        static final int CLOSE = 6;
        static final int ERROR = 7;

        private final int kind;
        private final AdError error;

        Step(int kind, AdError error) {
            this.kind = kind;
            this.error = error;
        }

        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            switch (kind) {
                case LOAD:
                    listener.onADLoad();
                    break;
                case CACHED:
                    listener.onVideoCached();
                    break;
                case SHOW:
                    listener.onADShow();
                    break;
                case EXPOSE:
                    listener.onADExpose();
                    break;
                case COMPLETE:
                    listener.onVideoComplete();
                    break;
                case REWARD:
                    Map<String, Object> map = new HashMap<>();
                    map.put("transId", UUID.randomUUID().toString());
                    listener.onReward(map);
                    break;
                case CLOSE:
                    listener.onADClose();
                    break;
                default:
                    listener.onError(error);
                    break;
            }
        }
    }
}
