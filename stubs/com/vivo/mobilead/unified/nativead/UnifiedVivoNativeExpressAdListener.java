// Stand-in for the vivo ad SDK's UnifiedVivoNativeExpressAdListener: the real SDK cannot be had here.
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressAdListener {

    void onAdReady(VivoNativeExpressView expressView);

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClick(VivoNativeExpressView expressView);

    void onAdShow(VivoNativeExpressView expressView);

    void onAdClose(VivoNativeExpressView expressView);
}
