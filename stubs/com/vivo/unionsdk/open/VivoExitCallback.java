// Stand-in for the vivo account SDK's VivoExitCallback: the real SDK cannot be had here.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {

    void onExitCancel();

    void onExitConfirm();
}
