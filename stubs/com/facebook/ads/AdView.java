/*
 * Stand-in for Facebook Audience Network's banner view (com.facebook.ads.AdView). There is no ad
 * server here, so no ad ever loads: the banner stays an empty view that takes no room in its
 * container.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner for a placement id.
 */
public class AdView extends FrameLayout implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Requests no ad: nothing is shown.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
