/*
 * Drives MainActivity under Robolectric as the launcher would and checks the home screen's jobs.
 * With storage granted, opening it starts the logo animation, wires every button, places one
 * banner, copies the bundled tracks into PhotoJalvoMex/defaultmusic and registers each one as
 * audio. Without the grant it asks first and copies only once the grant arrives. Other tests cover
 * the rate prompt on the second launch, the switch to the progress screen while a render runs,
 * each button's target screen, the rate and more-apps links, and sharing on back. The
 * MyApplication singleton and its static flags are shared state that tests set directly.
 */
package com.jalvomex.felizcumplebirthday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalvomex.felizcumplebirthday.activity.ImageSelectionActivity;
import com.jalvomex.felizcumplebirthday.activity.MainActivity;
import com.jalvomex.felizcumplebirthday.activity.ProgressVideoActivity;
import com.jalvomex.felizcumplebirthday.activity.VideoAlbumActivity;
import com.jalvomex.felizcumplebirthday.photocollage.AppConfig;
import com.jalvomex.felizcumplebirthday.photocollage.GridActivity;
import com.jalvomex.felizcumplebirthday.photocollage.MyWorkActivity;
import com.jalvomex.felizcumplebirthday.photocollage.Ui;
import com.jalvomex.felizcumplebirthday.service.CreateVideoService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The home screen's jobs, driven through MainActivity as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Every name must end up as a non-empty name.mp3 in the music folder, each with one audio
     * MediaStore insert.
     */
    private static final String[] TRACKS = {"aniversario", "birthday", "cumple", "cumpleclasico",
            "infantil", "infantilcumple", "instrumental", "mariachi", "mariachimananitas"};

    /**
     * Robolectric gives each test a fresh application, so granted permissions and launch counts
     * start over in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private MainActivity openHome() {
        // setup runs create, start and resume, so everything the home screen does on opening has
        // happened when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private File musicFolder() {
        // This must match the folder the home screen copies its tracks to.
        return new File(Environment.getExternalStorageDirectory(), "PhotoJalvoMex/defaultmusic");
    }

    private int audioInserts() {
        int count = 0;
        // Only inserts against the external audio URI are counted, so other MediaStore inserts do
        // not affect the total.
        for (org.robolectric.shadows.ShadowContentResolver.InsertStatement insert
                : shadowOf(app.getContentResolver()).getInsertStatements()) {
            if (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(insert.getUri())) {
                count++;
            }
        }
        return count;
    }

    private void assertTracksCopied() {
        for (String track : TRACKS) {
            File copy = new File(musicFolder(), track + ".mp3");
            // A non-zero length shows the track's bytes were written, not just an empty file
            // created.
            assertTrue(copy + " copied", copy.length() > 0);
        }
        // Exactly one insert per track; copying a track twice, or skipping one, fails here.
        assertEquals(TRACKS.length, audioInserts());
    }

    @Test
    public void homeOpensAnimatesAndCopiesTheMusic() {
        grantStorage();
        MainActivity home = openHome();

        ImageView logo = home.findViewById(R.id.img_drawable);
        // The logo's frame animation must already be running after resume.
        assertTrue(((AnimationDrawable) logo.getDrawable()).isRunning());
        for (int id : new int[]{R.id.linearStart, R.id.linearPhotoCollage, R.id.linearAlbum,
                R.id.linearviewcollage, R.id.linearRateUs, R.id.linearMoreApps}) {
            assertTrue(home.findViewById(id).hasOnClickListeners());
        }
        LinearLayout ads = home.findViewById(R.id.linearAds);
        // Under the default ad network the home screen places one banner view.
        assertEquals(1, ads.getChildCount());
        assertTracksCopied();
    }

    @Test
    public void withoutPermissionHomeAsksAndCopiesOnceGranted() {
        // Storage is not granted here, so opening must start a permission request and copy nothing
        // yet.
        MainActivity home = openHome();

        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(new File(musicFolder(), "birthday.mp3").exists());

        grantStorage();
        // Request code 1 is the code InterstitialAdManager uses, so the home screen treats this as
        // the answer to its own request.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTracksCopied();
    }

    @Test
    public void ratePromptShowsOnTheSecondLaunchOnly() {
        grantStorage();
        openHome();
        // The first launch shows no prompt.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        MainActivity second = openHome();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending work lets the click's posted actions start the store
        // activity before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
                shadowOf(second).getNextStartedActivity().getData());

        // A third launch shows no new dialog, so the latest dialog is still the second launch's
        // prompt.
        openHome();
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void runningRenderOpensTheProgressScreenInstead() {
        // A fake running-service entry for CreateVideoService makes the activity manager report a
        // render in progress.
        ActivityManager.RunningServiceInfo render = new ActivityManager.RunningServiceInfo();
        render.service = new ComponentName(app, CreateVideoService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(render));

        // Only create is run, because the home screen redirects and finishes during create.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();

        assertEquals(ProgressVideoActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private String clickAndGetStarted(MainActivity home, int id) {
        home.findViewById(id).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // Explicit intents are identified by class name, implicit ones, such as a permission
        // request, by their action.
        return started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        grantStorage();
        MainActivity home = openHome();
        // A stale selection and edit mode are set so the start button has to reset both.
        MyApplication.isEditMode = true;
        MyApplication.getInstance().setSelection(new ArrayList<>(Collections.singletonList("/old.jpg")));

        assertEquals(ImageSelectionActivity.class.getName(), clickAndGetStarted(home, R.id.linearStart));
        assertTrue(MyApplication.getInstance().getSelection().isEmpty());
        assertFalse(MyApplication.isEditMode);
        assertEquals(GridActivity.class.getName(), clickAndGetStarted(home, R.id.linearPhotoCollage));
        assertEquals(MyWorkActivity.class.getName(), clickAndGetStarted(home, R.id.linearviewcollage));
        assertEquals(VideoAlbumActivity.class.getName(), clickAndGetStarted(home, R.id.linearAlbum));
    }

    @Test
    public void storageButtonsAskForThePermissionFirst() {
        MainActivity home = openHome();
        // This is the permission request the home screen started on opening, since storage is
        // never granted in this test.
        Intent request = shadowOf(home).getNextStartedActivity();
        for (int id : new int[]{R.id.linearStart, R.id.linearAlbum, R.id.linearviewcollage}) {
            // The user refuses the pending request, then taps the button.
            shadowOf(home).receiveResult(request, Activity.RESULT_CANCELED, null);
            // With the permission still refused, each storage button starts a fresh request
            // instead of its screen.
            home.findViewById(id).performClick();
            request = shadowOf(home).getNextStartedActivity();
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        }
    }

    @Test
    public void rateUsOpensThePlayPageOrTheGalaxyStore() {
        grantStorage();
        MainActivity home = openHome();
        home.findViewById(R.id.linearRateUs).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());

        // A different manufacturer makes the same button open that manufacturer's app store page
        // instead.
        ShadowBuild.setManufacturer("samsung");
        home.findViewById(R.id.linearRateUs).performClick();
        assertEquals("http://apps.samsung.com/appquery/appDetail.as?appId=" + app.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsOpensTheLinkOrTellsThereIsNoConnection() {
        grantStorage();
        MainActivity home = openHome();
        Ui.addBrowserForMoreApps();

        home.findViewById(R.id.linearMoreApps).performClick();
        // The link opened is exactly the configured AppConfig.moreAppsUrl.
        assertEquals(AppConfig.moreAppsUrl, shadowOf(home).getNextStartedActivity().getDataString());

        // With no active network, the button must not open anything.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        home.findViewById(R.id.linearMoreApps).performClick();
        // Instead, a toast asks the user to check the connection.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backSharesTheStoreLinkAndLeaves() {
        grantStorage();
        MainActivity home = openHome();
        // Going back opens a chooser that wraps a share intent whose text contains the store link,
        // then finishes the home screen.
        home.onBackPressed();

        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        assertTrue(home.isFinishing());
    }
}
