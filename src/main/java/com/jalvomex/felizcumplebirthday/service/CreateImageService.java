package com.jalvomex.felizcumplebirthday.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.jalvomex.felizcumplebirthday.MyApplication;
import com.jalvomex.felizcumplebirthday.listener.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * First render step: turns each selected picture into one square video frame in the cache,
 * reporting setup progress, then hands the frames to CreateVideoService and stops.
 */
public class CreateImageService extends Service {

    /* width and height of a frame, and so of the video */
    private static final int FRAME_SIZE = 480;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final ArrayList<String> selection = new ArrayList<>(MyApplication.getInstance().getSelection());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> frames = new ArrayList<>();
                File folder = new File(getCacheDir(), "frames");
                folder.mkdirs();
                for (int i = 0; i < selection.size(); i++) {
                    File frame = new File(folder, "frame" + i + ".png");
                    try {
                        saveFrame(selection.get(i), frame);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    frames.add(frame.getAbsolutePath());
                    reportProgress((i + 1) * 100f / selection.size());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent videoIntent = new Intent(CreateImageService.this, CreateVideoService.class);
                        videoIntent.putStringArrayListExtra(CreateVideoService.EXTRA_FRAMES, frames);
                        startService(videoIntent);
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * Decodes the picture sampled down to about the frame size and draws it, scaled to fit and
     * centred, on a black square saved as PNG.
     */
    private void saveFrame(String picturePath, File frame) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        // Halves the size while the longer side stays at least the frame size.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= FRAME_SIZE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap picture = BitmapFactory.decodeFile(picturePath, options);

        Bitmap square = Bitmap.createBitmap(FRAME_SIZE, FRAME_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.BLACK);
        float scale = Math.min((float) FRAME_SIZE / picture.getWidth(), (float) FRAME_SIZE / picture.getHeight());
        int width = Math.round(picture.getWidth() * scale);
        int height = Math.round(picture.getHeight() * scale);
        int left = (FRAME_SIZE - width) / 2;
        int top = (FRAME_SIZE - height) / 2;
        canvas.drawBitmap(picture, null, new Rect(left, top, left + width, top + height), new Paint(Paint.FILTER_BITMAP_FLAG));
        picture.recycle();

        FileOutputStream out = new FileOutputStream(frame);
        try {
            square.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
            square.recycle();
        }
    }

    /* Delivers setup progress on the main thread to whoever listens at that moment. */
    private void reportProgress(final float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ProgressListener listener = MyApplication.getInstance().getOnProgressListener();
                if (listener != null) {
                    listener.onSetupProgress(progress);
                }
            }
        });
    }
}
