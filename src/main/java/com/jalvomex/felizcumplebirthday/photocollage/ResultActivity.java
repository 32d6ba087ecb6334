/*
 * Displays a finished image whose path arrives in the "imagepath" extra and offers share, home,
 * back and make-another actions. onCreate places a banner and prepares an interstitial for the
 * configured network. The interstitial shows itself from its load callback only while isResumed is
 * true. onResume sets that flag and onPause clears it, so an ad that finishes loading while the
 * screen is hidden stays unshown. Facebook interstitials are requested on about one visit in four,
 * and AdMob ones on every visit.
 */
package com.jalvomex.felizcumplebirthday.photocollage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.activity.MainActivity;

import java.io.File;
import java.util.Random;

public class ResultActivity extends AppCompatActivity {

    /**
     * Taken from the launching intent and used both for display and for the share URI.
     */
    private String imagePath;

    ImageView backImage;
    RelativeLayout homeLayout, shareLayout, createVideoLayout;
    private com.google.android.gms.ads.AdView admobBanner;
    AdView facebookBanner;
    InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;

    LinearLayout adLayout;

    /**
     * Gates the interstitial load callbacks so an ad is shown only while this screen is in the
     * foreground.
     */
    private boolean isResumed = false;


    /**
     * Needs facebookInterstitial to exist already; setupFacebookInterstitial creates it before
     * calling this.
     */
    private void loadFacebookInterstitial() {
        facebookInterstitial.loadAd();
    }

    /**
     * Needs admobInterstitial to exist; setupAdmobInterstitial creates it and attaches its
     * listener before calling this.
     */
    private void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    /**
     * Wraps imagePath in a FileProvider content URI, adds the caption string from resources as
     * EXTRA_TEXT, and uses another resource string as the chooser title.
     */
    private void shareResult() {

        String shareTxt = getString(R.string.compartir);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), new File(imagePath)));
        intent.putExtra(Intent.EXTRA_TEXT, shareTxt);
        startActivity(Intent.createChooser(intent, getString(R.string.compartir_tarjeta)));


    }

    void loadAdmobBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            // A banner is added only while the layout is empty, so repeated calls never stack a
            // second banner.
            if (adLayout.getChildCount() <= 0) {
                admobBanner = new com.google.android.gms.ads.AdView(this);
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                admobBanner.setAdUnitId(AppConfig.admobBannerId);
                AdRequest adRequest = new AdRequest.Builder().build();
                adLayout.addView(admobBanner);
                admobBanner.loadAd(adRequest);
            }
        }
    }

    void loadFacebookBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            // Same empty-layout check as the AdMob banner.
            if (adLayout.getChildCount() <= 0) {
                facebookBanner = new AdView(this, AppConfig.facebookBannerId, AdSize.BANNER_HEIGHT_50);
                adLayout.addView(facebookBanner);
                facebookBanner.loadAd();
            }
        }
    }

    /**
     * The ad object is always created, but its listener is set and loading starts only when
     * nextInt(4) returns 1. That is one of four equally likely values from 0 to 3, so about a
     * quarter of visits request an ad.
     */
    void setupFacebookInterstitial() {
        facebookInterstitial = new InterstitialAd(this, AppConfig.facebookInterstitialId);
        final Random random = new Random();
        if ((random.nextInt(4) == 1)) {
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Shows the ad as soon as it loads, but only if the screen is in the
                    // foreground at that moment.
                    if (facebookInterstitial.isAdLoaded() && isResumed) {
                        facebookInterstitial.show();
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            loadFacebookInterstitial();
        }
    }

    /**
     * The listener is attached before loading so onAdLoaded can show the ad. Unlike the Facebook
     * path, no random check applies here.
     */
    void setupAdmobInterstitial() {
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(AppConfig.admobInterstitialId);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Same foreground check as the Facebook interstitial.
                if (admobInterstitial.isLoaded() && isResumed) {
                    admobInterstitial.show();
                }
            }
        });
        loadAdmobInterstitial();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);
        adLayout = findViewById(R.id.linearAds);
        if (AppConfig.isNetworkAvailable(this) && AppConfig.adsEnabled) {
            if (AppConfig.adNetwork.equals("admob")) {
                try {
                    loadAdmobBanner();
                    setupAdmobInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (AppConfig.adNetwork.equals("facebook")) {
                try {
                    loadFacebookBanner();
                    setupFacebookInterstitial();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        homeLayout = findViewById(R.id.relativeHome);
        shareLayout = findViewById(R.id.relativeShare);
        createVideoLayout = findViewById(R.id.relativeCreateVideo);
        ImageView resultImage = findViewById(R.id.iv_dis);
        backImage = findViewById(R.id.imageBack);
        // The extra's key is "imagepath". An empty or missing value leaves the image view unset.
        imagePath = getIntent().getStringExtra("imagepath");
        if (!TextUtils.isEmpty(imagePath)) {
            resultImage.setImageURI(Uri.parse(imagePath));
        }

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareResult();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen and finishes this one, so pressing back from there does
                // not return here.
                Intent intentHome = new Intent(ResultActivity.this, MainActivity.class);
                startActivity(intentHome);
                finish();
            }
        });
        createVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new grid screen and likewise drops this one from the back stack.
                Intent intent = new Intent(ResultActivity.this, GridActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {

        // Banners and the Facebook interstitial are released before super.onDestroy.
        if (admobBanner != null)
            admobBanner.destroy();
        if (facebookBanner != null)
            facebookBanner.destroy();
        if (facebookInterstitial != null)
            facebookInterstitial.destroy();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cleared first, so a load callback arriving while the screen is paused shows nothing.
        isResumed = false;
        if (admobBanner != null)
            admobBanner.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Marks the screen as foreground so an interstitial that loads afterwards may be shown;
        // the AdMob banner resumes alongside.
        isResumed = true;
        super.onResume();
        if (admobBanner != null)
            admobBanner.resume();
    }
}
