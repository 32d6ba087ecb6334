package com.jalvomex.felizcumplebirthday.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvomex.felizcumplebirthday.R;
import com.jalvomex.felizcumplebirthday.photocollage.AppConfig;

/**
 * Base of the home screen: builds the app's store link and shares it.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The Galaxy Store page on a Samsung device, the Play page elsewhere.
     */
    protected String storeLink() {
        return AppConfig.isSamsungDevice(this) ? "http://apps.samsung.com/appquery/appDetail.as?appId=" + getPackageName() : "https://play.google.com/store/apps/details?id=" + getPackageName();
    }

    /**
     * Opens the system share sheet with an invitation to get the app, then finishes this screen so
     * back still leaves the app.
     */
    protected void openShareScreen() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + ": " + storeLink());
        startActivity(Intent.createChooser(share, getString(R.string.compartir)));
        finish();
    }
}
