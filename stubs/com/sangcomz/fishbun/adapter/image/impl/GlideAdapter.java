/*
 * Stand-in for the FishBun image picker's thumbnail loader
 * (com.sangcomz.fishbun.adapter.image.impl.GlideAdapter): decodes a picture file sampled down to
 * about the thumbnail size, for PickerActivity's grid.
 */
package com.sangcomz.fishbun.adapter.image.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the picker's thumbnails.
 */
public class GlideAdapter {

    /**
     * Decodes the picture at path, halving it while both sides stay at least size pixels. Null
     * when the file cannot be read or decoded.
     */
    public Bitmap decode(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            try (InputStream in = new FileInputStream(path)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= size
                    && options.outHeight / (sampleSize * 2) >= size) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            return null;
        }
    }
}
