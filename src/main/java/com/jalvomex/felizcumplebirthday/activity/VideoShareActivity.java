/*
 * Takes the path from the intent in onCreate and plays it at once in a VideoView with playback
 * controls. The share button turns the same path into a content URI for other apps.
 */
package com.jalvomex.felizcumplebirthday.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.jalvomex.felizcumplebirthday.R;

import java.io.File;

/**
 * Plays the video whose path arrives in Intent.EXTRA_TEXT and shares it through the FileProvider.
 */
public class VideoShareActivity extends AppCompatActivity {

    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_share);
        videoPath = getIntent().getStringExtra(Intent.EXTRA_TEXT);

        VideoView videoView = findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(videoPath);
        videoView.start();

        findViewById(R.id.imageBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.imgShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo();
            }
        });
    }

    private void shareVideo() {
        // The file must lie under a path configured for this FileProvider authority, or
        // getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(videoPath));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the URI for this share only.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(share, getString(R.string.video_share)));
    }
}
