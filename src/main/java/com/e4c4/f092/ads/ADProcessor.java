/*
 * Declares the single show() call through which every processor starts displaying its source.
 */
package com.e4c4.f092.ads;

/**
 * One ad source that can be shown: banner, interstitial, float icon or reward.
 */
public interface ADProcessor {
    void show();
}
