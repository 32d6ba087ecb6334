/*
 * Stand-in for Glide 4's RequestOptions: the size a load is sampled down to.
 */
package com.bumptech.glide.request;

/**
 * Options for a load; only its target size is used.
 */
public class RequestOptions {
    public int width;
    public int height;

    /**
     * Decode to about width x height pixels instead of the view's size.
     */
    public RequestOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }
}
