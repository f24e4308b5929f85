// Stand-in for the vivo ad SDK's VAdConfig: the real SDK cannot be had here.
package com.vivo.mobilead.model;

public class VAdConfig {

    private final String mediaId;
    /** Kept as given; the stand-in collects nothing, so it never asks the controller. */
    private final VCustomController customController;

    private VAdConfig(Builder builder) {
        this.mediaId = builder.mediaId;
        this.customController = builder.customController;
    }

    public String getMediaId() {
        return mediaId;
    }

    public static class Builder {

        private String mediaId;
        private VCustomController customController;

        public Builder setMediaId(String mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        public Builder setCustomController(VCustomController customController) {
            this.customController = customController;
            return this;
        }

        public VAdConfig build() {
            return new VAdConfig(this);
        }
    }
}
