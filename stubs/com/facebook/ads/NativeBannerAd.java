/*
 * Stand-in for Facebook Audience Network's native banner ad (com.facebook.ads.NativeBannerAd). No
 * ad ever loads, so its listener is never called and nothing gets rendered.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * A native banner ad for a placement id that never loads.
 */
public class NativeBannerAd implements Ad {

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    /**
     * Requests no ad: the listener hears nothing.
     */
    public void loadAd() {
    }

    /**
     * Requests no ad: the config's listener hears nothing.
     */
    public void loadAd(LoadAdConfig config) {
    }

    /**
     * Starts a load config: buildLoadAdConfig().withAdListener(listener).build().
     */
    public LoadAdConfigBuilder buildLoadAdConfig() {
        return new LoadAdConfigBuilder();
    }

    public void destroy() {
    }

    /**
     * How to load the ad, built by LoadAdConfigBuilder.
     */
    public static final class LoadAdConfig {

        private LoadAdConfig() {
        }
    }

    public static final class LoadAdConfigBuilder {

        private LoadAdConfigBuilder() {
        }

        public LoadAdConfigBuilder withAdListener(NativeAdListener listener) {
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig();
        }
    }
}
