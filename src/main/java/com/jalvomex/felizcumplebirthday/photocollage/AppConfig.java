package com.jalvomex.felizcumplebirthday.photocollage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;

import com.jalvomex.felizcumplebirthday.R;

import java.io.File;

/**
 * Static ad and storage settings shared by the photocollage screens.
 */
public class AppConfig {
    //configure your ads here

    /* show ads only when true */
    public static boolean adsEnabled = true;
    /* Ad network to use; admob or facebook */
    public static String adNetwork = "admob";
    public static String admobBannerId = "YOUR_ADMOB_BANNER_ID";
    public static String admobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String facebookBannerId = "YOUR_PLACEMENT_ID";
    public static String facebookInterstitialId = "YOUR_PLACEMENT_ID";
    public static String facebookExtraPlacementId = "YOUR_PLACEMENT_ID";
    public static String facebookNativePlacementId = "YOUR_PLACEMENT_ID";
    /* link of the more-apps button */
    public static String moreAppsUrl = "https://play.google.com/store/apps";
    public static String extraAdId = "";

    /* save photos to this folder inside app folder */
    private static File appFolder;
    private static File externalRoot;

    /**
     * Builds <external storage root>/<first_folder> and creates it, with parents, if missing. A
     * failed mkdirs is not reported, and the path is returned either way. File drops the trailing
     * '/', so "/storage/emulated/0" with "Cards" returns "/storage/emulated/0/Cards".
     */
    public static String getAppFolderPath(Context context) {
        externalRoot = Environment.getExternalStorageDirectory();
        appFolder = new File(externalRoot.getAbsolutePath() + "/" +
                (context.getString(R.string.first_folder) + '/'));
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        return appFolder.getAbsolutePath();
    }

    /* check for Network availability before loading ad */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as available, whether or not it actually reaches the internet.
        return cm.getActiveNetworkInfo() != null;
    }

    /* true when some activity can handle the intent */
    public static boolean isIntentAvailable(Intent intent, Context context) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }

    public static boolean isSamsungDevice(Context context) {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
