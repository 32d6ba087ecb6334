/*
 * Stand-in for Glide 4's entry point: Glide.with(Context) starts a load that is decoded at once,
 * sampled down, and shown in an ImageView.
 */
package com.bumptech.glide;

import android.content.Context;

/**
 * Loads pictures into ImageViews.
 */
public class Glide {

    private Glide() {
    }

    /**
     * Starts loads that read through context (its assets and content resolver).
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
