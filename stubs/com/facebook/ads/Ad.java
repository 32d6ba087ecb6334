/*
 * Stand-in for Facebook Audience Network's ad (com.facebook.ads.Ad): what the ad callbacks are
 * told about. The stand-in ads never call their callbacks.
 */
package com.facebook.ads;

/**
 * An ad of any kind.
 */
public interface Ad {
}
