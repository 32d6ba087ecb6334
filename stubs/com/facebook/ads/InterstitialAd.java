/*
 * Stand-in for Facebook Audience Network's full-screen ad (com.facebook.ads.InterstitialAd). No
 * ad ever loads, so isAdLoaded() answers false, show() shows nothing and the listener is never
 * called.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * A full-screen ad for a placement id that never loads.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /**
     * Requests no ad: the listener hears nothing.
     */
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Shows the loaded ad; there is none, so nothing shows.
     */
    public void show() {
    }

    public void destroy() {
    }
}
