// Stand-in for the vivo account SDK's VivoRealNameInfoCallback: the real SDK cannot be had here.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {

    void onGetRealNameInfoSucc(boolean isRealName, int age);

    void onGetRealNameInfoFailed();
}
