// Stand-in for the vivo ad SDK's UnifiedVivoBannerAdListener: the real SDK cannot be had here.
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoBannerAdListener {

    void onAdShow();

    void onAdFailed(VivoAdError vivoAdError);

    void onAdReady(View adView);

    void onAdClose();

    void onAdClick();
}
