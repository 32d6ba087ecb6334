/*
 * Stand-in for AdMob's full-screen ad (com.google.android.gms.ads.InterstitialAd). No ad ever
 * loads, so isLoaded() answers false, show() shows nothing and the listener is never called.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never loads.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /**
     * Requests no ad: the listener hears nothing.
     */
    public void loadAd(AdRequest adRequest) {
    }

    /**
     * Whether an ad has loaded and can be shown: never.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows the loaded ad; there is none, so nothing shows.
     */
    public void show() {
    }
}
