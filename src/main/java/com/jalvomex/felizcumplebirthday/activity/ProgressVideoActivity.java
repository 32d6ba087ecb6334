/*
 * Shows the progress of a video being built by the background creation service, then hands the
 * finished file to the share screen. It registers itself with MyApplication as the progress
 * listener in onResume and removes itself in onStop, so callbacks reach it only while it is
 * visible. Setup progress fills the first quarter of the bar and creation progress fills the
 * remaining three quarters, both updated on the UI thread. Back does nothing; the screen leaves
 * through openShareScreen once onVideoCreated supplies the path, or finishes in onStop while the
 * service is still running.
 */
package com.jalvomex.felizcumplebirthday.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.jalvomex.felizcumplebirthday.MyApplication;
import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.listener.ProgressListener;
import com.jalvomex.felizcumplebirthday.service.CreateVideoService;
import com.jalvomex.felizcumplebirthday.photocollage.AppConfig;
import com.jalvomex.felizcumplebirthday.view.FreshDownloadView;

import java.util.Locale;

public class ProgressVideoActivity extends AppCompatActivity implements ProgressListener {

    private TextView progressText;
    private FreshDownloadView downloadView;
    private MyApplication app;
    /**
     * Set by onVideoCreated and passed to the share screen as EXTRA_TEXT.
     */
    private String videoPath;
    LinearLayout adsLayout;
    AdView adView;
    NativeBannerAd nativeBannerAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_video);
        /***** Keep screen on *****/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        app = MyApplication.getInstance();
        downloadView = findViewById(R.id.freshDownloadView);
        progressText = findViewById(R.id.tvProgress);
        adsLayout = findViewById(R.id.linearAds);


        // Uses the same selection as MainActivity.loadBanner: network, ads enabled, then "admob"
        // or "facebook"; exceptions are logged so the progress screen still opens.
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
    }


    @Override
    public void onDestroy() {
        // Releases whichever ad object was created; both stay null when no ad was requested.
        if (adView != null) {
            adView.destroy();
        }

        if (nativeBannerAd != null) {
            nativeBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        // Set listener to get notified
        app.setOnProgressListener(this);

    }


    /**
     * Implement onBackPressed to disable back button
     **/
    @Override
    public void onBackPressed() {
    }

    /**
     * Clearing the listener stops callbacks to a hidden screen. If the service is still working,
     * the screen finishes, and MainActivity's onCreate sends the user back here on the next launch
     * because it checks the same service.
     */
    protected void onStop() {
        super.onStop();
        app.setOnProgressListener(null);
        if (MyApplication.isServiceRunning(this, CreateVideoService.class)) finish();
    }

    /****
     * Progress callbacks delivered through the listener registered on MyApplication
     *****/
    @Override
    public void onSetupProgress(final float progress) {
        // The null check skips updates when the view is missing; runOnUiThread makes sure the
        // views are touched on the UI thread, whatever thread makes the call.
        if (downloadView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Maps setup progress 0–100 onto 0–25 of the bar: 60 gives 60*25/100 = 15, and
                    // the int cast truncates, so 10 gives 2, which %02d shows as "02".
                    int value = (int) ((progress * 25) / 100);
                    progressText.setText(String.format(Locale.getDefault(), "Video setup %02d%%", value));
                    downloadView.updateProgress(value);
                }
            });
        }
    }

    @Override
    public void onVideoCreated(String path) {
        videoPath = path;
        Log.d("fdjsffyh", "" + videoPath);
        // Leaves for the share screen as soon as the path arrives.
        openShareScreen();
    }

    @Override
    public void onCreateProgress(final float progress) {
        if (downloadView != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Maps creation progress onto 25–100 so the bar continues where setup stopped:
                    // 40 gives 40*75/100 + 25 = 55, and 100 gives exactly 100.
                    int value = (int) ((progress * 75) / 100 + 25);
                    progressText.setText(String.format(Locale.getDefault(), "Create a video %02d%%", value));
                    downloadView.updateProgress(value);
                }
            });
        }
    }


    private void openShareScreen() {
        Intent intent = new Intent(this, VideoShareActivity.class);
        // CLEAR_TOP removes anything above an existing share screen. super.onBackPressed then
        // closes this screen, going around the empty override in this class.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
        startActivity(intent);
        super.onBackPressed();
    }


    void loadAdmobBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            adView = new AdView(this);
            // Uses a medium rectangle here, larger than the home screen's smart banner.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(AppConfig.admobBannerId);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adsLayout.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    void loadFacebookBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            // Stored before loading so the identity check in onAdLoaded can match it.
            nativeBannerAd = new NativeBannerAd(this, AppConfig.facebookNativePlacementId);
            nativeBannerAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    // Ad error callback
                    Log.e("fb", "Native ad failed to load: " + error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Ad loaded callback
                    Log.d("fb", "Native ad is loaded and ready to be displayed!");
                    if (nativeBannerAd == null || nativeBannerAd != ad) {
                        return;
                    }
                    // Inflate Native Banner Ad into Container
                    View adView = NativeBannerAdView.render(ProgressVideoActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_120);
                    adsLayout.addView(adView);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                    Log.d("fb", "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                    Log.d("fb", "Native ad impression logged!");
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("fb", "Native ad finished downloading all assets.");
                }
            });

            // Request an ad
            nativeBannerAd.loadAd();
        }
    }
}
