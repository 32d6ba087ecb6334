/*
 * Stand-in for Glide 4's RequestManager: names the picture a load reads.
 */
package com.bumptech.glide;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * What Glide.with returns: load names the picture.
 */
public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /**
     * A file://, file:///android_asset/ or content:// Uri.
     */
    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(context, uri);
    }

    /**
     * A file path, or a Uri in string form.
     */
    public RequestBuilder load(String model) {
        Uri uri = Uri.parse(model);
        return new RequestBuilder(context, uri.getScheme() == null ? Uri.fromFile(new File(model)) : uri);
    }
}
