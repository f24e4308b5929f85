// Stand-in for the vivo ad SDK's BackUrlInfo: the real SDK cannot be had here.
package com.vivo.mobilead.model;

public class BackUrlInfo {

    /** Kept as given; the stand-in shows no back link. */
    private final String url;
    private final String btnName;

    public BackUrlInfo(String url, String btnName) {
        this.url = url;
        this.btnName = btnName;
    }
}
