package com.jalvomex.felizcumplebirthday;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.jalvomex.felizcumplebirthday.listener.ProgressListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Holds what the video screens and the render services share: the pictures found in the media
 * store, the pictures chosen for the video and the listener the services report progress to.
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    public static boolean isEditMode = false;

    /* file paths of the media store's pictures, newest first */
    private final ArrayList<String> allImages = new ArrayList<>();
    /* file paths chosen for the video, in the order they were chosen */
    private ArrayList<String> selection = new ArrayList<>();
    private ProgressListener progressListener;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void loadMediaData() {
        allImages.clear();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            allImages.add(cursor.getString(0));
        }
        cursor.close();
    }

    public ArrayList<String> getAllImages() {
        return allImages;
    }

    /* null clears the selection */
    public void setSelection(ArrayList<String> selection) {
        this.selection = selection == null ? new ArrayList<String>() : selection;
    }

    public ArrayList<String> getSelection() {
        return selection;
    }

    public void setOnProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    public ProgressListener getOnProgressListener() {
        return progressListener;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
