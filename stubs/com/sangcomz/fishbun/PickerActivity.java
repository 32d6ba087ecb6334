/*
 * Stand-in for the FishBun image picker's screen (com.sangcomz.fishbun.PickerActivity): shows the
 * device's pictures from MediaStore.Images as a grid of thumbnails, lets the user choose between
 * the fewest and the most, and returns them as an ArrayList of file Uris in extra "intent_path".
 * Its views are built in code, as the stand-in has no resources of its own.
 */
package com.sangcomz.fishbun;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * The picker screen that FishBunCreator.startAlbum() opens. A tap on a thumbnail chooses or unchooses its picture;
 * Done returns the chosen pictures in the order they were chosen.
 */
public class PickerActivity extends Activity {

    static final String EXTRA_BAR_COLOR = "bar_color";
    static final String EXTRA_STATUS_BAR_COLOR = "status_bar_color";
    static final String EXTRA_THUMBNAIL_SIZE = "thumbnail_size";
    static final String EXTRA_MAX_COUNT = "max_count";
    static final String EXTRA_MIN_COUNT = "min_count";
    static final String EXTRA_LIMIT_MESSAGE = "limit_message";
    static final String EXTRA_EMPTY_MESSAGE = "empty_message";
    /* the result's extra: ArrayList<Uri> of the chosen pictures */
    private static final String EXTRA_PATHS = "intent_path";

    /* set by FishBun.setImageAdapter; loads the grid's thumbnails */
    static GlideAdapter thumbnailLoader = new GlideAdapter();

    private final ArrayList<Long> ids = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    /* file paths chosen, in the order they were chosen */
    private final ArrayList<String> selected = new ArrayList<>();
    private int barColor;
    private int thumbnailSize;
    private int maxCount;
    private int minCount;
    private String limitMessage;
    private String emptyMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        barColor = intent.getIntExtra(EXTRA_BAR_COLOR, 0);
        thumbnailSize = intent.getIntExtra(EXTRA_THUMBNAIL_SIZE, 0);
        maxCount = intent.getIntExtra(EXTRA_MAX_COUNT, 0);
        minCount = intent.getIntExtra(EXTRA_MIN_COUNT, 0);
        limitMessage = intent.getStringExtra(EXTRA_LIMIT_MESSAGE);
        emptyMessage = intent.getStringExtra(EXTRA_EMPTY_MESSAGE);

        tintBars(intent.getIntExtra(EXTRA_STATUS_BAR_COLOR, 0));
        loadPictures();

        GridView grid = new GridView(this);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(thumbnailSize);
        grid.setStretchMode(GridView.STRETCH_SPACING_UNIFORM);
        grid.setVerticalSpacing(thumbnailSize / 20);
        grid.setAdapter(new ThumbnailAdapter());

        Button doneButton = new Button(this);
        doneButton.setText("Done");
        doneButton.setOnClickListener(v -> done());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(grid, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(doneButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Paints the action bar in the bar colour and the status bar in statusBarColor. The app
     * targets SDK 28, where the status bar still takes a colour.
     */
    @SuppressWarnings("deprecation")
    private void tintBars(int statusBarColor) {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(barColor));
        }
        getWindow().setStatusBarColor(statusBarColor);
    }

    /**
     * Reads the media store's pictures, newest first. A null cursor leaves the grid empty.
     */
    private void loadPictures() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(idColumn));
            paths.add(cursor.getString(dataColumn));
        }
        cursor.close();
    }

    /**
     * Chooses the picture, or unchooses it if it was chosen. Choosing more than the most shows
     * the limit message and chooses nothing.
     */
    private void toggle(String path, ImageView view) {
        if (selected.remove(path)) {
            mark(view, false);
        } else if (selected.size() >= maxCount) {
            Toast.makeText(this, limitMessage, Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            mark(view, true);
        }
    }

    /**
     * A chosen thumbnail sits in a frame of the bar colour.
     */
    private void mark(ImageView view, boolean chosen) {
        int border = chosen ? thumbnailSize / 12 : 0;
        view.setPadding(border, border, border, border);
        view.setBackgroundColor(chosen ? barColor : 0);
    }

    /**
     * With fewer than the fewest chosen, shows the empty message and stays open; otherwise
     * finishes with RESULT_OK and the chosen pictures as file Uris.
     */
    private void done() {
        if (selected.size() < minCount) {
            Toast.makeText(this, emptyMessage, Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : selected) {
            uris.add(Uri.fromFile(new File(path)));
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_PATHS, uris);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * One square thumbnail per picture, described by its file name.
     */
    private class ThumbnailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return ids.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(PickerActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(thumbnailSize, thumbnailSize));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            final String path = paths.get(position);
            thumbnailLoader.loadImage(view, Uri.fromFile(new File(path)), thumbnailSize);
            view.setContentDescription(new File(path).getName());
            mark(view, selected.contains(path));
            view.setOnClickListener(v -> toggle(path, (ImageView) v));
            return view;
        }
    }
}
