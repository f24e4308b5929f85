// Stand-in for the vivo ad SDK's UnifiedVivoExitFloatExtraAdListener: the real SDK cannot be had here.
package com.vivo.mobilead.unified.exitFloat;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoExitFloatExtraAdListener {

    void onAdShow();

    void onAdClick(int clickArea);

    void onAdFailed(VivoAdError vivoAdError);

    void onAdClose();
}
