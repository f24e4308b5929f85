// Stand-in for the TT ad SDK class of this name, used because the real SDK cannot be had here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Placeholder reward video. Nothing is drawn: showRewardVideoAd() "plays" the video at once by
 * posting the show, complete, reward verify, reward arrived and close callbacks in that order.
 */
public class TTRewardVideoAd {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onRewardArrived(boolean success, int rewardType, Bundle extraInfo);
    }

    TTRewardVideoAd(AdSlot adSlot) {
        rewardName = adSlot.getRewardName();
        rewardAmount = adSlot.getRewardAmount();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored and no player opens, unlike the real SDK, which shows the video full
     * screen from it.
     */
    public void showRewardVideoAd(Activity activity) {
        for (int step = Step.SHOW; step <= Step.CLOSE; step++) {
            mainHandler.post(new Step(step));
        }
    }

    /**
     * One posted listener callback.
     */
    private final class Step implements Runnable {
        static final int SHOW = 0;
        static final int COMPLETE = 1;
        static final int VERIFY = 2;
        static final int ARRIVED = 3;
        static final int CLOSE = 4;

        private final int kind;

        Step(int kind) {
            this.kind = kind;
        }

        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            switch (kind) {
                case SHOW:
                    listener.onAdShow();
                    break;
                case COMPLETE:
                    listener.onVideoComplete();
                    break;
                case VERIFY:
                    listener.onRewardVerify(true, rewardAmount, rewardName, 0, "");
                    break;
                case ARRIVED:
                    listener.onRewardArrived(true, 0, new Bundle());
                    break;
                default:
                    listener.onAdClose();
                    break;
            }
        }
    }
}
