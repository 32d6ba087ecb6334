/*
 * Stand-in for AdMob's ad request (com.google.android.gms.ads.AdRequest). It carries nothing:
 * no request ever reaches an ad server.
 */
package com.google.android.gms.ads;

/**
 * A request for an ad, made with new AdRequest.Builder().build().
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
