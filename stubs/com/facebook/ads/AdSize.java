/*
 * Stand-in for Facebook Audience Network's banner sizes (com.facebook.ads.AdSize). The stand-in
 * banner shows nothing, so a size only names the kind of banner the screen asked for.
 */
package com.facebook.ads;

/**
 * The banner sizes the screens ask for.
 */
public enum AdSize {
    BANNER_HEIGHT_50,
    RECTANGLE_HEIGHT_250
}
