/*
 * Stand-in for Facebook Audience Network's native ad listener (com.facebook.ads.NativeAdListener).
 * The stand-in ads never call it.
 */
package com.facebook.ads;

/**
 * Callbacks of a native ad.
 */
public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
