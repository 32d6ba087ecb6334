/*
 * Lets the user pick pictures for the video from the list MyApplication holds, working on a copy
 * of the shared selection so that leaving with back changes nothing. The inner adapter reads paths
 * straight from MyApplication.getAllImages() and takes each mark's number from the local list, and
 * every tap toggles one path and redraws the grid. Only createVideo writes the local list back to
 * MyApplication, then starts CreateImageService and the progress screen.
 */
package com.jalvomex.felizcumplebirthday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.felizcumplebirthday.MyApplication;
import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.service.CreateImageService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of the media store's pictures. A tap selects or deselects a picture, and a selected one
 * shows its place in the video. The create button starts the render with the selection.
 */
public class ImageSelectionActivity extends AppCompatActivity {

    private MyApplication app;
    /* file paths in the order they were selected */
    private ArrayList<String> selected;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selection);
        app = MyApplication.getInstance();
        // A copy, so edits stay local until createVideo stores them.
        selected = new ArrayList<>(app.getSelection());

        GridView gridView = findViewById(R.id.gridImages);
        adapter = new ImageAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position indexes the shared list, the same one the adapter counts. remove
                // returns false when the path was not selected, so one call toggles it: with [a,
                // b], tapping a gives [b], and then tapping c gives [b, c].
                String path = app.getAllImages().get(position);
                if (!selected.remove(path)) {
                    selected.add(path);
                }
                // Every cell is redrawn because removing a path renumbers those after it:
                // deselecting the first of three turns marks 2 and 3 into 1 and 2.
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.imgCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createVideo();
            }
        });
    }

    /**
     * With nothing selected only a toast is shown. Otherwise the selection is stored, the render
     * starts and the progress screen replaces this one.
     */
    private void createVideo() {
        if (selected.isEmpty()) {
            Toast.makeText(this, R.string.video_select_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stored before the service starts; the local list itself is handed over, not a copy.
        app.setSelection(selected);
        startService(new Intent(this, CreateImageService.class));
        startActivity(new Intent(this, ProgressVideoActivity.class));
        // Finishing takes this screen off the back stack, so back from the progress screen does
        // not return here.
        finish();
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return app.getAllImages().size();
        }

        @Override
        public Object getItem(int position) {
            return app.getAllImages().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are recycled, which is why the mark's visibility is set in both branches
            // below; otherwise a reused cell could keep another picture's number.
            View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_video_image, parent, false);
            ImageView thumbnail = view.findViewById(R.id.ivThumbnail);
            TextView mark = view.findViewById(R.id.tvSelectedNumber);
            String path = app.getAllImages().get(position);
            ImageLoader.getInstance().displayImage("file://" + path, thumbnail);
            // A selected picture shows its place in the selection, 1 for the first.
            int index = selected.indexOf(path);
            if (index >= 0) {
                mark.setText(String.valueOf(index + 1));
                mark.setVisibility(View.VISIBLE);
            } else {
                mark.setVisibility(View.GONE);
            }
            return view;
        }
    }
}
