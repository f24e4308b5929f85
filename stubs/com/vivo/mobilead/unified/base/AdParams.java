// Stand-in for the vivo ad SDK's AdParams: the real SDK cannot be had here.
package com.vivo.mobilead.unified.base;

import com.vivo.mobilead.model.BackUrlInfo;

public class AdParams {

    private final String positionId;

    private AdParams(Builder builder) {
        this.positionId = builder.positionId;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {

        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        /** Accepted and not kept: the stand-in never refreshes an ad. */
        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        /** Accepted and not kept: the stand-in shows no back link. */
        public Builder setBackUrlInfo(BackUrlInfo backUrlInfo) {
            return this;
        }

        /** Accepted and not kept: the stand-in plays no video. */
        public Builder setVideoPolicy(int videoPolicy) {
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
