// Stand-in for the vivo ad SDK's VOpenLog: the real SDK cannot be had here.
package com.vivo.mobilead.util;

public class VOpenLog {

    /** Kept as given; the stand-in writes no SDK log of its own. */
    private static volatile boolean enableLog;

    private VOpenLog() {
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
