/*
 * Stand-in for Facebook Audience Network's native banner renderer
 * (com.facebook.ads.NativeBannerAdView). The stand-in ads never load, so there is nothing to draw:
 * render gives an empty view.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Turns a loaded native banner ad into a view.
 */
public final class NativeBannerAdView {

    /**
     * The banner heights the screens ask for.
     */
    public enum Type {
        HEIGHT_50,
        HEIGHT_120
    }

    private NativeBannerAdView() {
    }

    /**
     * An empty view: the stand-in ad has no content.
     */
    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new FrameLayout(context);
    }
}
