// Stand-in for the vivo account SDK's VivoConfigInfo: the real SDK cannot be had here.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {

    /** Kept as given; the stand-in does not act on it. */
    private boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }
}
