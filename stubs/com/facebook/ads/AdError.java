/*
 * Stand-in for Facebook Audience Network's ad error (com.facebook.ads.AdError). The stand-in ads
 * report no errors; the class exists for the callbacks that take one.
 */
package com.facebook.ads;

/**
 * Why an ad failed.
 */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
