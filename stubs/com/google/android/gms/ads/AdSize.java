/*
 * Stand-in for AdMob's banner sizes (com.google.android.gms.ads.AdSize). The stand-in banner
 * shows nothing, so a size only names the kind of banner the screen asked for.
 */
package com.google.android.gms.ads;

/**
 * The two banner sizes the screens ask for.
 */
public final class AdSize {

    public static final AdSize MEDIUM_RECTANGLE = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
