/*
 * Supplies a horizontal list with one view per image name, where each name is a file in the app's
 * assets. For each row it inflates the horizontal item layout, and Glide loads the named asset
 * into that layout's image view.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalvomex.felizcumplebirthday.R;

public class HorizontalImageAdapter extends ArrayAdapter<String> {
    private String[] images;
    private Context context;

    HorizontalImageAdapter(Context context, String[] images) {
        super(context, R.layout.horizontal_data_view, images);
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        // The count comes from the array passed to the constructor, so there is exactly one row
        // per name.
        return this.images.length;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.horizontal_data_view, null);
        ImageView imageView = v.findViewById(R.id.ivHorizontalItem);
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + this.images[pos]))
                .into(imageView);
        return v;
    }
}
