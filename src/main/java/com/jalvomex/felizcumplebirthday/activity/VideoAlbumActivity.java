/*
 * Builds the list once in onCreate from CreateVideoService's video folder. The videos list and the
 * adapter's names share their indices, so a tapped position picks the File whose path goes to
 * VideoShareActivity in EXTRA_TEXT.
 */
package com.jalvomex.felizcumplebirthday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.service.CreateVideoService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the MP4 files of the video folder, newest first; a tap opens the share screen for one.
 * With none, a "no videos" text shows instead.
 */
public class VideoAlbumActivity extends AppCompatActivity {

    private final ArrayList<File> videos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);

        File[] files = CreateVideoService.getVideoFolder().listFiles();
        // listFiles gives null for a missing or unreadable folder, which leaves the list empty and
        // shows the no-videos text.
        if (files != null) {
            for (File file : files) {
                // Only the ending of the name is checked, and case counts, so "a.MP4" is left out.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        Collections.sort(videos, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Swapped arguments sort newest first: times 5 and 9 come out as 9, 5.
                // Long.compare avoids the overflow of subtracting longs.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Built after sorting, so names keeps the same order as videos.
        ArrayList<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }

        ListView listView = findViewById(R.id.listVideos);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VideoAlbumActivity.this, VideoShareActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, videos.get(position).getAbsolutePath());
                startActivity(intent);
            }
        });
        if (videos.isEmpty()) {
            findViewById(R.id.tvNoVideos).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
