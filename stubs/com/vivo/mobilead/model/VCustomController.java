// Stand-in for the vivo ad SDK's VCustomController: the real SDK cannot be had here.
package com.vivo.mobilead.model;

public abstract class VCustomController {

    /** Whether the SDK may read the list of installed apps. */
    public abstract boolean isCanUseApplist();
}
