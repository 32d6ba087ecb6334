/*
 * Works as the collage section's home screen, with four buttons: frame grid, saved work, more apps
 * and rate. On API 23 and above, the grid and saved-work buttons first check
 * WRITE_EXTERNAL_STORAGE. If it is missing, they ask for it, using request code 12 for the grid
 * and 11 for saved work. They then return, and onRequestPermissionsResult starts the matching
 * screen once the permission is held. A single medium-rectangle ad from AdMob or Facebook is
 * placed in the ad container, and the AdMob view follows the activity's pause, resume and destroy
 * calls.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.jalvomex.felizcumplebirthday.R;

public class MainActivityPhotoCollage extends AppCompatActivity {

    RelativeLayout gridButton;
    RelativeLayout myWorkButton;
    RelativeLayout moreAppsButton;
    RelativeLayout rateUsButton;

    com.google.android.gms.ads.AdView adMobView;
    AdView facebookAdView;
    LinearLayout adContainer;

    /**
     * Uses the MEDIUM_RECTANGLE size, unlike the grid screen's smart banner. Nothing here checks
     * whether the container already holds a child.
     */
    void loadAdmobBanner() {
        if (AppConfig.isNetworkAvailable(this)) {

            adMobView = new com.google.android.gms.ads.AdView(this);
            adMobView.setAdSize(com.google.android.gms.ads.AdSize.MEDIUM_RECTANGLE);
            adMobView.setAdUnitId(AppConfig.admobBannerId);

            com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();

            adContainer.addView(adMobView);
            adMobView.loadAd(adRequest);
        }
    }

    /**
     * Uses the native placement ID from AppConfig with a 250-dp-high rectangle size.
     */
    void loadFacebookBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            facebookAdView = new AdView(this, AppConfig.facebookNativePlacementId, AdSize.RECTANGLE_HEIGHT_250);
            adContainer.addView(facebookAdView);
            facebookAdView.loadAd();
        }
    }


    /**
     * Returns true when at least one activity can take the intent as a default-category match.
     * Callers use this to avoid starting an intent that nothing can handle.
     */
    public boolean canHandleIntent(Intent intent) {
        return getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_collage);

        adContainer = findViewById(R.id.linearAds);

        // Only the network named by AppConfig.adNetwork is tried. Exceptions are printed so that a
        // failing ad SDK does not stop the buttons from being set up.
        if (AppConfig.isNetworkAvailable(this)) {
            if (AppConfig.adsEnabled) {
                if (AppConfig.adNetwork.equals("admob")) {
                    try {
                        loadAdmobBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (AppConfig.adNetwork.equals("facebook")) {
                    try {
                        loadFacebookBanner();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }


        gridButton = findViewById(R.id.relativeGrid);
        myWorkButton = findViewById(R.id.relativeMyWork);
        moreAppsButton = findViewById(R.id.relativeMoreApp);
        rateUsButton = findViewById(R.id.relativeRateUs);

        // Request code 12 links this button to the GridActivity branch of
        // onRequestPermissionsResult. Changing it here requires the same change in both
        // requestPermissions calls and in the result handler.
        gridButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                // Below API 23, permissions are granted at install, so the grid opens directly.
                if (Build.VERSION.SDK_INT < 23) {
                    intent = new Intent(MainActivityPhotoCollage.this, GridActivity.class);
                }else {
                    if (ContextCompat.checkSelfPermission(MainActivityPhotoCollage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale is due, a dialog explains why the
                        // permission is needed. The request is made only if the user presses yes.
                        // Because the dialog can be cancelled, dismissing it makes no request.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivityPhotoCollage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityPhotoCollage.this);
                            builder.setCancelable(true);
                            builder.setTitle("Permission necessary");
                            builder.setMessage("Allow Photo Collage Maker to access photos files on your device permission is necessary.");
                            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(MainActivityPhotoCollage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                                }
                            });
                            builder.create().show();
                            // Returns without starting anything; navigation happens later, in
                            // onRequestPermissionsResult, once the permission is held.
                            return;
                        }
                        // No rationale is needed, such as on the first ask, so the system prompt
                        // is shown at once.
                        ActivityCompat.requestPermissions(MainActivityPhotoCollage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                        return;
                    }
                    intent = new Intent(MainActivityPhotoCollage.this, GridActivity.class);
                }
                startActivity(intent);
            }
        });

        // Follows the same permission flow as the grid button but uses request code 11, which the
        // result handler maps to MyWorkActivity.
        myWorkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                    Intent intent;
                    if (Build.VERSION.SDK_INT < 23) {
                        intent = new Intent(MainActivityPhotoCollage.this, MyWorkActivity.class);
                    }else {
                        if (ContextCompat.checkSelfPermission(MainActivityPhotoCollage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivityPhotoCollage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityPhotoCollage.this);
                                builder.setCancelable(true);
                                builder.setTitle("Permission necessary");
                                builder.setMessage("Allow Photo Collage Maker to access photos files on your device permission is necessary.");
                                builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(MainActivityPhotoCollage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                                    }
                                });
                                builder.create().show();
                                return;
                            }
                            ActivityCompat.requestPermissions(MainActivityPhotoCollage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11);
                            return;
                        }
                        intent = new Intent(MainActivityPhotoCollage.this, MyWorkActivity.class);
                    }
                    startActivity(intent);
                }
        });


        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // AppConfig.moreAppsUrl is parsed as a URI for ACTION_VIEW. If no app handles it, a
                // toast is shown instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.moreAppsUrl));
                if (canHandleIntent(intent)) {
                    startActivity(intent);
                    return;
                }
                Toast.makeText(MainActivityPhotoCollage.this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
            }
        });

        rateUsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Builds the Play Store web link from this app's package name. Unlike the
                // more-apps button, it does not check canHandleIntent first.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                        "https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });
    }

    /**
     * The AdMob view is paused before super and is the only ad view paused; the Facebook view is
     * released only in onDestroy.
     */
    @Override
    public void onPause() {
        if (adMobView != null) {
            adMobView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (adMobView != null) {
            adMobView.destroy();
        }
        if(facebookAdView != null){
            facebookAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adMobView != null) {
            adMobView.resume();
        }
    }

    /**
     * Codes other than 11 and 12 are ignored after the super call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // Checks the permission's current state rather than grantResults, so a grant from any
            // source lets the screen open. A denial shows a toast and starts nothing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                return;
            }
            // Opens the screen whose button made the request, then confirms with a toast.
            startActivity(new Intent(this, GridActivity.class));
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (requestCode == 11) {
            // Same check as for code 12, but on success it opens MyWorkActivity, started from the
            // application context.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
                return;
            }
            startActivity(new Intent(getApplicationContext(), MyWorkActivity.class));
            Toast.makeText(this, "Permission granted", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
