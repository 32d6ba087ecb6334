/*
 * Stand-in for AdMob's banner view (com.google.android.gms.ads.AdView). There is no ad server
 * here, so no ad ever loads: the banner stays an empty view that takes no room in its container.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * An empty banner. Every call is accepted and serves nothing.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Requests no ad: nothing is shown and no listener is told anything.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
