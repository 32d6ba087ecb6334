/*
 * Under Robolectric, switches AppConfig.adNetwork to "facebook" and opens each ad-carrying screen
 * in turn through assertOpens. assertOpens builds the screen through resume, checks that it is not
 * finishing and that its linearAds container holds the expected number of banner views, then tears
 * it down. The network value is a static shared with other tests, so restoreNetwork puts it back
 * after each test.
 */
package com.jalvomex.felizcumplebirthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.LinearLayout;

import com.jalvomex.felizcumplebirthday.activity.MainActivity;
import com.jalvomex.felizcumplebirthday.activity.ProgressVideoActivity;
import com.jalvomex.felizcumplebirthday.photocollage.AppConfig;
import com.jalvomex.felizcumplebirthday.photocollage.CollegeActivity;
import com.jalvomex.felizcumplebirthday.photocollage.GridActivity;
import com.jalvomex.felizcumplebirthday.photocollage.MainActivityPhotoCollage;
import com.jalvomex.felizcumplebirthday.photocollage.MyWorkActivity;
import com.jalvomex.felizcumplebirthday.photocollage.ResultActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Every screen with ads opens and closes with the network up under the Facebook network. The
 * native banners of the video screens wait for a loaded ad, which never comes; the other screens
 * place an empty banner view.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {

    @After
    public void restoreNetwork() {
        // Resets the static after every test so that later tests see the default network again,
        // even when this one fails.
        AppConfig.adNetwork = "admob";
    }

    private void assertOpens(Class<? extends Activity> screen, int banners) {
        // setup drives the screen through create, start and resume, so any ad placement done in
        // those steps has already happened.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        Activity activity = controller.get();
        // A screen that finishes itself while opening, for example because it lacks a permission,
        // fails here; the screen's name is the assertion message.
        assertFalse(screen.getSimpleName(), activity.isFinishing());
        assertEquals(screen.getSimpleName(), banners,
                ((LinearLayout) activity.findViewById(R.id.linearAds)).getChildCount());
        // Each screen is taken through the rest of its lifecycle before the next one opens.
        controller.pause().stop().destroy();
    }

    @Test
    public void screensOpenWithFacebookAds() {
        // Storage is granted first so that screens which check it open normally instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppConfig.adNetwork = "facebook";

        // Zero for the home and progress screens, whose native banner is added only once an ad
        // loads. One for every other screen, which places its banner view straight away.
        assertOpens(MainActivity.class, 0);
        assertOpens(ProgressVideoActivity.class, 0);
        assertOpens(MainActivityPhotoCollage.class, 1);
        assertOpens(GridActivity.class, 1);
        assertOpens(MyWorkActivity.class, 1);
        assertOpens(ResultActivity.class, 1);
        assertOpens(CollegeActivity.class, 1);
    }
}
