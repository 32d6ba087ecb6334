/*
 * Encodes the frame files named in the start intent into an MP4 on a background thread, using
 * jcodec's SequenceEncoder. Each picture is encoded twice at one frame a second, so it shows for
 * two seconds. Creation progress and the finished path go through the main-thread handler to the
 * application's current ProgressListener. After encoding, the video is registered with the
 * MediaStore, the frame files are deleted, and the service stops itself on the main thread.
 */
package com.jalvomex.felizcumplebirthday.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import com.jalvomex.felizcumplebirthday.MyApplication;
import com.jalvomex.felizcumplebirthday.listener.ProgressListener;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Second render step: encodes the frames CreateImageService prepared into an MP4 in the video
 * folder, each picture held two seconds, reporting creation progress and then the video's path.
 */
public class CreateVideoService extends Service {

    /* the frames' file paths, in selection order */
    public static final String EXTRA_FRAMES = "frames";

    /* one frame a second, each picture encoded twice, so each shows two seconds */
    private static final int FRAMES_PER_SECOND = 1;
    /**
     * With FRAMES_PER_SECOND at 1, each repeat lasts one second. Five pictures give ten encoded
     * frames, a ten-second video.
     */
    private static final int REPEATS_PER_PICTURE = 2;

    /* name of the video folder under <external storage>/PhotoJalvoMex/ */
    private static final String VIDEO_FOLDER = "BirthdayVideos";

    /**
     * Progress callbacks and stopSelf are posted here so that they run on the main thread. The
     * handler runs posts in order, so onVideoCreated always follows the last progress update.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The folder the videos are written to and the album lists.
     */
    public static File getVideoFolder() {
        // Built by joining strings under the external storage root; the folder is not created
        // here, so callers call mkdirs before writing.
        return new File(Environment.getExternalStorageDirectory() + "/PhotoJalvoMex/" + VIDEO_FOLDER);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The paths arrive in selection order from CreateImageService, and that order becomes the
        // video's order.
        final ArrayList<String> frames = intent.getStringArrayListExtra(EXTRA_FRAMES);
        // Decoding and encoding run on their own thread, because onStartCommand runs on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File folder = getVideoFolder();
                folder.mkdirs();
                // The timestamp goes down to the second, and Locale.US keeps its digits ASCII
                // whatever the device language.
                String name = "Birthday_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4";
                final File video = new File(folder, name);
                try {
                    SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(video, FRAMES_PER_SECOND);
                    for (int i = 0; i < frames.size(); i++) {
                        // toPicture recycles the decoded bitmap once its pixels are copied, so
                        // each frame's bitmap is freed before the next is decoded.
                        Picture picture = toPicture(BitmapFactory.decodeFile(frames.get(i)));
                        for (int r = 0; r < REPEATS_PER_PICTURE; r++) {
                            encoder.encodeNativeFrame(picture);
                        }
                        // Computed after each picture, so four pictures report 25, 50, 75 and 100.
                        // A final local copy is needed for the posted runnable.
                        final float progress = (i + 1) * 100f / frames.size();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The listener is looked up when the runnable runs, not when it
                                // was posted; with no listener the update is dropped.
                                ProgressListener listener = MyApplication.getInstance().getOnProgressListener();
                                if (listener != null) {
                                    listener.onCreateProgress(progress);
                                }
                            }
                        });
                    }
                    // finish completes the MP4 container; frames encoded without it do not form a
                    // complete file.
                    encoder.finish();
                } catch (IOException e) {
                    // After an I/O failure, the media registration, frame cleanup and final
                    // callback below still run.
                    e.printStackTrace();
                }

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.TITLE, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                // The DATA column carries the file's absolute path, which ties the MediaStore row
                // to the file in the video folder.
                values.put(MediaStore.MediaColumns.DATA, video.getAbsolutePath());
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

                // The frames live in the cache only for this render, so they are removed once
                // encoding has ended.
                for (String frame : frames) {
                    new File(frame).delete();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ProgressListener listener = MyApplication.getInstance().getOnProgressListener();
                        if (listener != null) {
                            listener.onVideoCreated(video.getAbsolutePath());
                        }
                        stopSelf();
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    /* Copies the bitmap into an RGB picture, each byte the channel value less 128 as jcodec wants. */
    private static Picture toPicture(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        Picture picture = Picture.create(width, height, ColorSpace.RGB);
        byte[] data = picture.getPlaneData(0);
        for (int i = 0; i < pixels.length; i++) {
            data[3 * i] = (byte) (((pixels[i] >> 16) & 0xff) - 128);
            data[3 * i + 1] = (byte) (((pixels[i] >> 8) & 0xff) - 128);
            data[3 * i + 2] = (byte) ((pixels[i] & 0xff) - 128);
        }
        return picture;
    }
}
