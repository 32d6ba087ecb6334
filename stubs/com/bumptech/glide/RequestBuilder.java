/*
 * Stand-in for Glide 4's RequestBuilder: decodes the picture right away (on the calling thread),
 * sampled down to the requested size, and shows it in the ImageView.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * One load of one picture.
 */
public class RequestBuilder {
    private static final String TAG = "Glide";
    private static final String ASSET_PREFIX = "/android_asset/";

    private final Context context;
    private final Uri uri;
    private int width;
    private int height;

    RequestBuilder(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /**
     * Takes the options' size, if they set one.
     */
    public RequestBuilder apply(RequestOptions options) {
        this.width = options.width;
        this.height = options.height;
        return this;
    }

    /**
     * Decodes the picture, sampled down to the requested size (else the view's, else the screen's),
     * and shows it in view. A picture that cannot be read leaves the view as it was.
     */
    public void into(ImageView view) {
        int targetWidth = width;
        int targetHeight = height;
        if (targetWidth <= 0 || targetHeight <= 0) {
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                targetWidth = view.getWidth();
                targetHeight = view.getHeight();
            } else {
                DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                targetWidth = metrics.widthPixels;
                targetHeight = metrics.heightPixels;
            }
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= targetWidth
                    && options.outHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap;
            try (InputStream in = open()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                Log.w(TAG, "Cannot decode " + uri);
                return;
            }
            view.setImageBitmap(bitmap);
        } catch (IOException e) {
            Log.w(TAG, "Cannot read " + uri, e);
        }
    }

    /**
     * Opens the picture: an asset, a file, or through the content resolver.
     */
    private InputStream open() throws IOException {
        if ("file".equals(uri.getScheme())) {
            String path = uri.getPath();
            if (path.startsWith(ASSET_PREFIX)) {
                return context.getAssets().open(path.substring(ASSET_PREFIX.length()));
            }
            return new FileInputStream(path);
        }
        return context.getContentResolver().openInputStream(uri);
    }
}
