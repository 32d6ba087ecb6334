/*
 * Acts as the app's home menu: it animates the logo, loads media and copies the bundled songs once
 * storage permission is in place, routes taps on the menu tiles to the other screens, and shows
 * one banner ad. onCreate first checks whether a video or image creation service is still running,
 * and if so jumps straight to the progress screen instead of building this layout. initViews and
 * onRequestPermissionsResult make the same pair of calls, so media loading and music copying run
 * whichever path grants the permission. A small private database counts launches to decide when to
 * ask for a rating.
 */
package com.jalvomex.felizcumplebirthday.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.jalvomex.felizcumplebirthday.photocollage.GridActivity;
import com.jalvomex.felizcumplebirthday.photocollage.MyWorkActivity;
import com.jalvomex.felizcumplebirthday.service.CreateImageService;
import com.jalvomex.felizcumplebirthday.service.CreateVideoService;
import com.jalvomex.felizcumplebirthday.photocollage.AppConfig;
import com.jalvomex.felizcumplebirthday.util.InterstitialAdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Started in initViews; the cast there needs the img_drawable image to hold an
     * AnimationDrawable.
     */
    AnimationDrawable logoAnimation;
    LinearLayout startLayout, photoCollageLayout, albumLayout, videoCollageLayout, rateUsLayout, moreAppsLayout, adsLayout;
    /**
     * Checks and requests the permission that gates media loading, music copying and three of the
     * menu tiles.
     */
    InterstitialAdManager adManager;
    AdView adView;
    NativeBannerAd nativeBannerAd;
    /**
     * Number of earlier launches that checkFirstRun compares against; with 1 the rating dialog
     * appears on the second launch.
     */
    public int expectedCount = 1;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // finish removes this screen, which never got a layout, so going back from the progress
        // screen does not return to it; the zero transition makes the redirect look instant.
        if (isServiceRunning()) {
            startActivity(new Intent(this, ProgressVideoActivity.class));
            overridePendingTransition(0, 0);
            finish();
        } else {
            // Order matters: initViews must fill the layout fields before setClickListeners and
            // loadBanner use them.
            setContentView(R.layout.activity_main);
            initViews();
            setClickListeners();
            loadBanner();
            showRateDialogIfFirstRun();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad objects before the activity goes away; either may be null when ads are
        // off, the network is down or the other network was chosen.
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
        // Pauses the AdMob banner while the screen is hidden; onResume resumes it.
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
    }

    /**
     * Shared listener for the Facebook native banner requested in loadFacebookBanner; only a
     * successful load changes the screen, and the other callbacks do nothing.
     */
    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // Ignores callbacks for any ad other than the one currently held, such as one left
            // over from an earlier request.
            if (nativeBannerAd == null || nativeBannerAd != ad) {
                return;
            }

            // Renders the ad with the library's HEIGHT_50 template and appends it to the same
            // container the AdMob banner would use.
            View adView = NativeBannerAdView.render(MainActivity.this, nativeBannerAd, NativeBannerAdView.Type.HEIGHT_50);
            adsLayout.addView(adView);
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-checks the permission through adManager instead of reading grantResults; once it is
        // granted, runs the same media load and music copy that initViews runs when permission
        // already exists.
        if (!adManager.isPermissionRequired()) {
            MyApplication.getInstance().loadMediaData();
            copyDefaultMusic();
        }
    }

    private void openVideoAlbum() {
        startActivity(new Intent(this, VideoAlbumActivity.class));
    }

    private void openImageSelection() {
        startActivity(new Intent(this, ImageSelectionActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the home screen; it calls openShareScreen, which this class
        // inherits.
        openShareScreen();
    }

    private void setClickListeners() {
        startLayout.setOnClickListener(this);
        photoCollageLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        videoCollageLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        moreAppsLayout.setOnClickListener(this);
    }

    /**
     * Records this launch and checks how many launches were recorded before it
     *
     * @return true if exactly one earlier launch was recorded
     */
    private boolean checkFirstRun() {
        // Each call counts the rows and then adds one, so the count equals the number of earlier
        // launches. The first launch counts 0 and returns false, the second counts 1 and returns
        // true while expectedCount is 1, and the third counts 2 and returns false again.
        SQLiteDatabase myDb = openOrCreateDatabase("value", MODE_PRIVATE, null);
        myDb.execSQL("CREATE TABLE IF NOT EXISTS exists_value(rate VARCHAR);");
        // Only the row count matters; the stored value itself is not read.
        Cursor c = myDb.rawQuery("Select rate from exists_value", null);
        c.moveToFirst();
        int count = c.getCount();
        c.close();
        myDb.execSQL("INSERT INTO exists_value VALUES('admin');");
        myDb.close();
        return count == (expectedCount);
    }

    private void initViews() {
        ImageView imageView = findViewById(R.id.img_drawable);
        logoAnimation = (AnimationDrawable) imageView.getDrawable();
        logoAnimation.start();

        adManager = new InterstitialAdManager(this);
        // Without permission, the media load and music copy wait for onRequestPermissionsResult.
        if (adManager.isPermissionRequired()) {
            adManager.requestPermission();
        } else {
            MyApplication.getInstance().loadMediaData();
            copyDefaultMusic();
        }
        startLayout = findViewById(R.id.linearStart);
        photoCollageLayout = findViewById(R.id.linearPhotoCollage);
        albumLayout = findViewById(R.id.linearAlbum);
        videoCollageLayout = findViewById(R.id.linearviewcollage);
        rateUsLayout = findViewById(R.id.linearRateUs);
        moreAppsLayout = findViewById(R.id.linearMoreApps);
        adsLayout = findViewById(R.id.linearAds);
    }

    /**
     * Check if any background service is running
     *
     * @return true if service is running
     */
    private boolean isServiceRunning() {
        // onCreate uses this to send the user to the progress screen while either creation service
        // is working.
        return (MyApplication.isServiceRunning(this, CreateVideoService.class) || MyApplication.isServiceRunning(this, CreateImageService.class));
    }

    private void openStorePage() {
        try {
            // Builds a web link to the app's listing, choosing a different store on devices that
            // AppConfig identifies; a toast is shown when nothing can open the link.
            String link = AppConfig.isSamsungDevice(this) ? "http://apps.samsung.com/appquery/appDetail.as?appId=" + getPackageName() : "https://play.google.com/store/apps/details?id=" + getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private void openMarketPage() {
        // Uses the market: scheme, which only a store app handles; without one the toast is shown.
        String link = "market://details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    private void openMoreApps() {
        // Three checks run in turn: connectivity, a non-null configured URL, and an app able to
        // open it; each failure shows a toast instead.
        if (AppConfig.isNetworkAvailable(this)) {

            String link = AppConfig.moreAppsUrl;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            if (link != null) {
                if (AppConfig.isIntentAvailable(intent, MainActivity.this)) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();

    }


    public void onClick(View v) {
        switch (v.getId()) {

            // The start, album and video-collage tiles need permission; when it is missing, the
            // tap only requests it and the user must tap again after granting.
            case R.id.linearStart:
                if (adManager.isPermissionRequired()) {
                    adManager.requestPermission();
                } else {
                    // Clears edit mode and the previous selection so image selection starts a new
                    // project.
                    MyApplication.isEditMode = false;
                    MyApplication.getInstance().setSelection(null);
                    openImageSelection();
                }
                break;

            // The photo collage tile opens without a permission check.
            case R.id.linearPhotoCollage:

                startActivity(new Intent(this, GridActivity.class));
                break;

            case R.id.linearAlbum:
                if (adManager.isPermissionRequired()) {
                    adManager.requestPermission();
                } else {
                    openVideoAlbum();
                }
                break;
            case R.id.linearviewcollage:
                if (adManager.isPermissionRequired()) {
                    adManager.requestPermission();
                } else {
                    startActivity(new Intent(this, MyWorkActivity.class));
                }

                break;

            case R.id.linearRateUs:
                openStorePage();
                break;

            case R.id.linearMoreApps:
                openMoreApps();
                break;

            default:
                break;
        }
    }

    public void showRateDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog stays until a button is pressed; Yes opens the store app
        // through openMarketPage, and No just dismisses it.
        alertDialog.setMessage(this.getResources().getString(R.string.rate)).setCancelable(false).setPositiveButton(this.getResources().getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        openMarketPage();
                    }
                }).setNegativeButton(this.getResources().getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        alertDialog.show();
    }


    void loadAdmobBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            // Created in code and added to adsLayout before loading so the banner fills in place;
            // this runs only when loadBanner's checks pass.
            adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppConfig.admobBannerId);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adsLayout.addView(adView);
            adView.loadAd(adRequest);
        }
    }

    void loadFacebookBanner() {
        if (AppConfig.isNetworkAvailable(this)) {
            // The ad is stored before loading so the identity check in the listener's onAdLoaded
            // can match it.
            nativeBannerAd = new NativeBannerAd(this, AppConfig.facebookNativePlacementId);
            nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        }
    }


    void copyDefaultMusic() {
        // Each entry's resource name becomes the file name; for example, R.raw.mariachi is written
        // as mariachi.mp3 in the defaultmusic folder.
        int[] arrMusic = {R.raw.aniversario, R.raw.birthday, R.raw.cumple, R.raw.cumpleclasico, R.raw.infantil, R.raw.infantilcumple, R.raw.instrumental, R.raw.mariachi, R.raw.mariachimananitas};
        for (int i = 0; i < arrMusic.length; i++) {
            try {
                String path = Environment.getExternalStorageDirectory() + "/PhotoJalvoMex/defaultmusic";
                File filePath = new File(path);
                // mkdirs returns false once the folder exists, so isDirectory lets later entries
                // and later launches still copy; if neither holds, the entry is skipped.
                if (filePath.mkdirs() || filePath.isDirectory()) {
                    String name = getResources().getResourceEntryName(arrMusic[i]);
                    copyRawResource(arrMusic[i], path + File.separator + name + ".mp3");

                    // Registers the copied file in the media store as music, under its path, so
                    // audio pickers can list it.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.MediaColumns.TITLE, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                    values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                    values.put(MediaStore.MediaColumns.DATA, path + File.separator + name + ".mp3");
                    getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);

                }
            } catch (IOException e) {
                // A failed copy is logged and the loop moves on to the next song.
                e.printStackTrace();
            }

        }

        String fileWithinMyDir = null;

        // Asks the media scanner to scan the folder only when external storage is mounted; the
        // completion callback does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileWithinMyDir = Environment.getExternalStorageDirectory() + "/PhotoJalvoMex/defaultmusic";
        }

        if (fileWithinMyDir != null) {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{fileWithinMyDir}, new String[]{"audio/*"}, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        }

    }


    private void copyRawResource(int id, String path) throws IOException {
        InputStream is = getResources().openRawResource(id);
        FileOutputStream fos = null;

        // Copies in 1 KB chunks until read returns zero or less, which marks the end of the
        // stream.
        byte[] buffer = new byte[1024];
        int count;
        try {
            // If the output file cannot be opened, fos stays null and the IOException reaches
            // copyDefaultMusic, while finally still closes the input stream.
            fos = new FileOutputStream(path);
            while ((count = is.read(buffer)) > 0) {
                fos.write(buffer, 0, count);
            }
        } finally {
            is.close();
            if (fos != null) fos.close();
        }
    }

    void loadBanner() {
        // Loads at most one banner: only with network, ads enabled and adNetwork equal to "admob"
        // or "facebook"; any other value shows none. Exceptions are logged so an ad failure cannot
        // stop onCreate.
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

    public void showRateDialogIfFirstRun() {
        // Called once per onCreate, so each full launch adds one row through checkFirstRun.
        if (checkFirstRun()) {
            showRateDialog();
        }
    }
}
