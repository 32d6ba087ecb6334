/*
 * Stand-in for AdMob's ad listener (com.google.android.gms.ads.AdListener). The stand-in ads
 * never call it; screens override its callbacks and call through to these empty ones.
 */
package com.google.android.gms.ads;

/**
 * Callbacks of an AdMob ad; each does nothing unless overridden.
 */
public abstract class AdListener {

    /**
     * The ad was closed.
     */
    public void onAdClosed() {
    }

    /**
     * The ad loaded.
     */
    public void onAdLoaded() {
    }

    /**
     * The ad failed to load, with the error code.
     */
    public void onAdFailedToLoad(int errorCode) {
    }
}
