// Stand-in for the TT ad SDK class of this name, used because the real SDK cannot be had here.
package com.bytedance.sdk.openadsdk;

/**
 * Keeps what the stand-ins read: the code id, the express view size (dp) and the reward name and
 * amount. The other builder settings are accepted and ignored.
 */
public class AdSlot {

    private final String codeId;
    private final float expressWidth;
    private final float expressHeight;
    private final String rewardName;
    private final int rewardAmount;

    private AdSlot(Builder builder) {
        codeId = builder.codeId;
        expressWidth = builder.expressWidth;
        expressHeight = builder.expressHeight;
        rewardName = builder.rewardName;
        rewardAmount = builder.rewardAmount;
    }

    String getCodeId() {
        return codeId;
    }

    float getExpressWidth() {
        return expressWidth;
    }

    float getExpressHeight() {
        return expressHeight;
    }

    String getRewardName() {
        return rewardName;
    }

    int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {

        private String codeId;
        private float expressWidth;
        private float expressHeight;
        private String rewardName;
        private int rewardAmount;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            expressWidth = width;
            expressHeight = height;
            return this;
        }

        /**
         * Ignored: the stand-in always loads a single ad.
         */
        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
