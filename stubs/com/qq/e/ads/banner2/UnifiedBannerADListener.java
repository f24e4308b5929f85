// Stand-in for the GDT ad SDK class of this name, used because the real SDK cannot be had here.
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onADReceive();

    void onNoAD(AdError adError);

    void onADExposure();

    void onADClicked();

    void onADLeftApplication();

    void onADClosed();
}
