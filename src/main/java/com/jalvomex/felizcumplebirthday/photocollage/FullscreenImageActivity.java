package com.jalvomex.felizcumplebirthday.photocollage;

import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.photocollage.widget.ScaledBitmapLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows one saved picture full screen: the name at "position" in the "imageList" extra, a file in
 * the app folder. A swipe to the left shows the next picture, one to the right the previous; at
 * either end of the list the picture stays.
 */
public class FullscreenImageActivity extends AppCompatActivity {

    ImageView imageView;
    ArrayList<String> imageNames;
    int position;
    String folderPath;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen_image);

        imageView = findViewById(R.id.ivFullscreen);
        imageNames = (ArrayList<String>) getIntent().getSerializableExtra("imageList");
        position = getIntent().getIntExtra("position", 0);
        folderPath = AppConfig.getAppFolderPath(this);
        showImage();

        final GestureDetector swipeDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    /** Only a mostly sideways fling counts as a swipe. */
                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                            return false;
                        }
                        if (velocityX < 0 && position < imageNames.size() - 1) {
                            position++;
                            showImage();
                        } else if (velocityX > 0 && position > 0) {
                            position--;
                            showImage();
                        }
                        return true;
                    }
                });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return swipeDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Shows the picture at position, decoded no larger than the screen is tall. One that cannot be
     * read leaves the screen empty.
     */
    private void showImage() {
        try {
            imageView.setImageBitmap(ScaledBitmapLoader.load(this,
                    Uri.fromFile(new File(folderPath, imageNames.get(position))),
                    getResources().getDisplayMetrics().heightPixels));
        } catch (IOException e) {
            imageView.setImageBitmap(null);
        }
    }
}
