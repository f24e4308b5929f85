// Stand-in for the vivo ad SDK's VInitCallback: the real SDK cannot be had here.
package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface VInitCallback {

    void suceess();

    void failed(VivoAdError vivoAdError);
}
