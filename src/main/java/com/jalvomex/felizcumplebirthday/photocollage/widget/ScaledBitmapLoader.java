package com.jalvomex.felizcumplebirthday.photocollage.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture from a content:// or file:// Uri, sampled down so that it is not much taller
 * than a given height.
 */
public class ScaledBitmapLoader {

    /**
     * Reads the picture's size first, then decodes it with the largest power-of-two sample size
     * that keeps its height at or above maxHeight (a picture no taller than maxHeight is decoded
     * whole). A 4000-high photo with maxHeight 1000 decodes 1000 high; with maxHeight 1500 it
     * decodes 2000 high. Returns null when the data is not a picture; throws when the Uri cannot
     * be opened.
     */
    public static Bitmap load(Context context, Uri uri, int maxHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = open(context, uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }

        int sampleSize = 1;
        while (maxHeight > 0 && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        in = open(context, uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * A content:// Uri is read through the ContentResolver; a file:// Uri, or one without a
     * scheme, is read from its path.
     */
    private static InputStream open(Context context, Uri uri) throws IOException {
        if ("content".equals(uri.getScheme())) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            return in;
        }
        return new FileInputStream(uri.getPath());
    }
}
