package com.jalvomex.felizcumplebirthday.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Guards the home screen's storage access: tells whether the storage permission is still missing
 * and asks the user for it.
 */
public class InterstitialAdManager {

    private static final int STORAGE_REQUEST_CODE = 1;
    private final Activity activity;

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * True while WRITE_EXTERNAL_STORAGE is not granted.
     */
    public boolean isPermissionRequired() {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The answer arrives in the activity's onRequestPermissionsResult.
     */
    public void requestPermission() {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_REQUEST_CODE);
    }
}
