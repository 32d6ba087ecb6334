/*
 * Stand-in for Facebook Audience Network's full-screen ad listener
 * (com.facebook.ads.InterstitialAdListener). The stand-in ads never call it.
 */
package com.facebook.ads;

/**
 * Callbacks of a full-screen ad.
 */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
