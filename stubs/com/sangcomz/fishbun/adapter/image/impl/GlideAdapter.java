/*
 * Stand-in for the FishBun image picker's thumbnail loader
 * (com.sangcomz.fishbun.adapter.image.impl.GlideAdapter): hands each thumbnail of PickerActivity's
 * grid on to Glide, sampled down to about the thumbnail size.
 */
package com.sangcomz.fishbun.adapter.image.impl;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads the picker's thumbnails.
 */
public class GlideAdapter {

    /**
     * Shows the picture at loadUrl in target, sampled down to about size pixels a side. A picture
     * that cannot be read leaves target empty.
     */
    public void loadImage(ImageView target, Uri loadUrl, int size) {
        target.setImageDrawable(null);
        Glide.with(target.getContext()).load(loadUrl)
                .apply(new RequestOptions().override(size, size))
                .into(target);
    }
}
